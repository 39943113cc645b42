/*
 * Lists the favourites from the local database with the same ChannelListAdapter the catalogue
 * uses. refresh re-reads the table and replaces the adapter every time. It uses the RecyclerView
 * built in onCreateView, so it must not run before that method.
 */
package com.app.lotsapp.LotsTV_V2.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.lotsapp.LotsTV_V2.adapters.ChannelListAdapter;
import com.app.lotsapp.LotsTV_V2.data.ChannelRepository;

/**
 * The favourite channels kept by ChannelRepository.
 */
public class FavoriteChannelsFragment extends Fragment {
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refresh();
        return recyclerView;
    }

    /**
     * A new adapter, so that the stars follow the favourites as they are now.
     */
    public void refresh() {
        // A new ChannelRepository is opened on each refresh. An empty table shows an empty list.
        recyclerView.setAdapter(new ChannelListAdapter(getActivity(),
                new ChannelRepository(getActivity()).getFavorites()));
    }
}

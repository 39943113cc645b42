/*
 * Shows a vertical list of channels taken from the fragment arguments and drawn by
 * ChangeChannelAdapter. The arguments must be set before the view is created, because getArguments
 * is read without a null check.
 */
package com.app.lotsapp.LotsTV_V2.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.lotsapp.LotsTV_V2.Channel;
import com.app.lotsapp.LotsTV_V2.adapters.ChangeChannelAdapter;

import java.util.ArrayList;

/**
 * Other channels to change to, from argument "canales".
 */
public class ChangeChannelFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<Channel> channels = (ArrayList<Channel>) getArguments().getSerializable("canales");
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new ChangeChannelAdapter(getActivity(),
                channels != null ? channels : new ArrayList<Channel>()));
        return recyclerView;
    }
}

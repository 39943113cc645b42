/*
 * Shows the catalogue in a RecyclerView. onCreateView installs an empty ChannelListAdapter and
 * then sends a Volley request. A success comes back to onResponse here, and an error goes to the
 * adapter, which serves as the error listener. onResponse turns the tvCanales array into Channel
 * objects and hands them to that same adapter, so reloadChannels must run only after onCreateView
 * has created the adapter.
 */
package com.app.lotsapp.LotsTV_V2.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.app.lotsapp.LotsTV_V2.Channel;
import com.app.lotsapp.LotsTV_V2.R;
import com.app.lotsapp.LotsTV_V2.adapters.ChannelListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The channel catalogue, asked from the channel service. A failed request shows the adapter's
 * connection toast.
 */
public class ChannelListFragment extends Fragment implements Response.Listener<JSONObject> {
    /**
     * This flag is static, so it is shared by all instances and reflects the most recent response
     * of any of them. It is false until a response carries at least one channel.
     */
    private static boolean channelsLoaded;
    private ChannelListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ChannelListAdapter(getActivity(), new ArrayList<Channel>());
        recyclerView.setAdapter(adapter);
        reloadChannels();
        return recyclerView;
    }

    public static boolean hasChannels() {
        return channelsLoaded;
    }

    public void reloadChannels() {
        // A new request queue is made on every call. With a null body the request is a GET, and
        // its url is the server base string followed by the script name.
        Volley.newRequestQueue(getActivity()).add(new JsonObjectRequest(
                getString(R.string.urlServer) + "ws_JSONConsultarTvCanales.php", null, this, adapter));
    }

    @Override
    public void onResponse(JSONObject response) {
        ArrayList<Channel> channels = new ArrayList<>();
        JSONArray obj = response.optJSONArray("tvCanales");
        // A missing array yields no channels. optString gives "" for an absent key, so, for
        // example, a channel without "img" gets an empty logo rather than null.
        for (int i = 0; obj != null && i < obj.length(); i++) {
            Channel channel = new Channel();
            JSONObject elem = obj.optJSONObject(i);
            channel.setName(elem.optString("nombre"));
            channel.setUri(elem.optString("uri"));
            channel.setImage(elem.optString("img"));
            channel.setGenreName(elem.optString("nombregenero"));
            channel.setId(elem.optString("id"));
            channels.add(channel);
        }
        // The flag is set before the adapter is updated, so hasChannels is already current when
        // the list changes.
        channelsLoaded = !channels.isEmpty();
        adapter.setChannels(channels);
    }
}

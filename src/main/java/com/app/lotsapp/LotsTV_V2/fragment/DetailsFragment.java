/*
 * Builds a bare WebView as the fragment's whole view and loads the page named in the arguments.
 */
package com.app.lotsapp.LotsTV_V2.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Details of the event: the page of argument "url_ref", when there is one.
 */
public class DetailsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        String url = getArguments().getString("url_ref");
        // Without "url_ref" the WebView stays blank instead of being asked to load null.
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }
}

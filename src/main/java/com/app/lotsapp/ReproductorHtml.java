/*
 * Shows one web page, full screen, with JavaScript enabled.
 */
package com.app.lotsapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * Plays a channel whose link is a web page: field 0 of extra "link".
 */
public class ReproductorHtml extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("link").split("¿")[0]);
    }
}

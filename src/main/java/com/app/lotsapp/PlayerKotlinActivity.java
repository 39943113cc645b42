/*
 * Renames intent extras before the parent's onCreate reads them, then adjusts the layout that the
 * parent has built.
 */
package com.app.lotsapp;

import android.os.Bundle;
import android.view.View;

import com.app.lotsapp.LotsTV_V2.R;
import com.app.lotsapp.LotsTV_V2.TvPlayerEvento;

/**
 * The channel player that the channel lists start. The channel id and token go on as the "id" and
 * "ta" of the watch log; the cast button is hidden when the channel allows no cast.
 */
public class PlayerKotlinActivity extends TvPlayerEvento {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These lines must run before super.onCreate so that the parent already sees the renamed
        // extras. A missing "idch" is stored as null.
        getIntent().putExtra("id", getIntent().getStringExtra("idch"));
        getIntent().putExtra("ta", getIntent().getStringExtra("tk"));
        super.onCreate(savedInstanceState);
        // The default is true, so an intent without "cast" keeps the button. The lookup must come
        // after super.onCreate, because this class sets no layout itself.
        if (!getIntent().getBooleanExtra("cast", true)) {
            findViewById(R.id.cast).setVisibility(View.GONE);
        }
    }
}

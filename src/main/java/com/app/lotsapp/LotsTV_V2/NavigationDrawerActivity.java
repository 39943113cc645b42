/*
 * Builds the main screen. onCreate publishes the progress bar and an MD5 hex of the Firebase push
 * token into static fields. It then fills a ChannelPagerAdapter with the favourites tab at
 * position 0 and the catalogue tab at position 1, and ties that adapter to the ViewPager and the
 * TabLayout. The statics are reassigned on every onCreate, so they point at the newest instance of
 * this screen. Before the first onCreate they are null.
 */
package com.app.lotsapp.LotsTV_V2;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;

import com.app.lotsapp.LotsTV_V2.adapter.ChannelPagerAdapter;
import com.app.lotsapp.LotsTV_V2.fragments.ChannelListFragment;
import com.app.lotsapp.LotsTV_V2.fragments.FavoriteChannelsFragment;
import com.google.firebase.iid.FirebaseInstanceId;

import java.security.MessageDigest;

/**
 * Main screen: the favourites tab and the channel catalogue tab. The static fields serve the
 * channel list adapters.
 */
public class NavigationDrawerActivity extends AppCompatActivity {
    public static ProgressBar progressBar;
    public static String pushTokenMd5;
    private static ChannelPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);
        progressBar = findViewById(R.id.progressBar);
        // If the token is null, text.getBytes throws inside md5's try, so pushTokenMd5 becomes
        // null instead of the activity crashing.
        pushTokenMd5 = md5(FirebaseInstanceId.getInstance().getToken());
        pagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager());
        // The order fixes the positions: callers and tests reach the favourites through
        // getFragment(0) and the catalogue through getFragment(1).
        pagerAdapter.addFragment(new FavoriteChannelsFragment(), "Favoritos");
        pagerAdapter.addFragment(new ChannelListFragment(), "Canales");
        ViewPager viewPager = findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    public static ChannelPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public static boolean isTelevision(Context context) {
        // This is true only when the current UI mode type is television; phones and tablets report
        // a different type.
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // %02x pads each byte to two lowercase hex digits, so the 16-byte digest always
                // gives 32 characters. For example, byte 0x0a becomes "0a", not "a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}

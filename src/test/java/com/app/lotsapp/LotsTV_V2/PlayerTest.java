/*
 * Robolectric tests of the player screens. Each screen is opened with a hand-built intent through
 * open and pointed at media paths on the TvServer test service. The player is taken from the
 * SimpleExoPlayerView. playing waits for ExoPlayer's STATE_READY, so source assertions run only
 * after a link has actually loaded. TvServer.holds keeps one path's answer pending on a
 * CountDownLatch, which lets a test see the player's behaviour during a slow request.
 * TvServer.headers and TvServer.logs record what the player sent.
 */
package com.app.lotsapp.LotsTV_V2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.lotsapp.LotsTV_V2.adapter.ChannelPagerAdapter;
import com.app.lotsapp.PlayerKotlinActivity;
import com.app.lotsapp.ReproductorHtml;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import tvserver.TvServer;

public class PlayerTest extends StandInTest {
    private static final String MEDIA = "http://media.tvserver.example/";

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume, so onCreate has read the
        // intent and begun loading.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent links(String... links) {
        // Builds the "links" list extra, each entry in the url¿agent¿id form that Channel.addLink
        // produces.
        return new Intent().putStringArrayListExtra("links", new ArrayList<>(Arrays.asList(links)));
    }

    private static SimpleExoPlayer player(Activity activity) {
        return ((SimpleExoPlayerView) activity.findViewById(R.id.player_view_evento)).getPlayer();
    }

    private static SimpleExoPlayer playing(Activity activity) throws Exception {
        // A dead link never reaches STATE_READY, so a test waiting here relies on the player
        // moving on to a later link.
        waitFor(() -> player(activity).getPlaybackState() == Player.STATE_READY);
        return player(activity);
    }

    @Test
    public void urlPlaysWithSourceByEnding() throws Exception {
        TvPlayerEvento activity = open(TvPlayerEvento.class,
                new Intent().putExtra("url", MEDIA + "live/directo.mp4").putExtra("ua", "Prueba/1.0"));
        // The .mp4 ending gives an ExtractorMediaSource, while the .m3u8 ending below gives an
        // HlsMediaSource.
        assertTrue(playing(activity).getSource() instanceof ExtractorMediaSource);
        assertEquals("Prueba/1.0", TvServer.headers.get("/live/directo.mp4").getFirst("User-Agent"));
        activity = open(TvPlayerEvento.class, new Intent().putExtra("url", MEDIA + "live/uno.m3u8"));
        assertTrue(playing(activity).getSource() instanceof HlsMediaSource);
    }

    @Test
    public void deadLinkSendsWatchLogAndPlaysNext() throws Exception {
        CountDownLatch hold = new CountDownLatch(1);
        // The watch-log request is held so the test can show that the player does not wait for it.
        TvServer.holds.put("/ultron_wsapp/log.php", hold);
        long start = System.currentTimeMillis();
        PlayerKotlinActivity activity = open(PlayerKotlinActivity.class,
                links(MEDIA + "live/caido.m3u8¿VLC/3.0¿2", MEDIA + "live/dos.ts¿VLC/3.0¿2")
                        .putExtra("idch", "2").putExtra("tk", "tok"));
        // The first link is dead, so the player moves on and plays the second one, live/dos.ts.
        assertEquals(Uri.parse(MEDIA + "live/dos.ts"), playing(activity).getSource().getUri());
        // The next link plays without waiting out the held log's 15 s read timeout
        assertTrue(System.currentTimeMillis() - start < 15000);
        hold.countDown();
        // After the release, the log arrives with channel id 2 and text built from the "tk" value
        // tok, matched exactly.
        waitFor(() -> TvServer.logs.contains("ch=2&ches=tok1&tk=null&tp=4"));
    }

    @Test
    public void lastDeadLinkShowsErrorDialog() throws Exception {
        TvPlayerEvento activity = open(TvPlayerEvento.class, links(MEDIA + "live/caido.m3u8¿VLC/3.0¿9"));
        // With a single link that is dead, the player shows an AlertDialog instead of moving on.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Verifica tu conexión a internet.", ((TextView) dialog.findViewById(android.R.id.message)).getText());
        // The positive button closes the player screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
    }

    @Test
    public void pastebinLinkPlaysWithItsHeaders() throws Exception {
        // onCreate returns while the pastebin text is still held
        CountDownLatch hold = new CountDownLatch(1);
        TvServer.holds.put("/pastebin/cuatro.json", hold);
        TvPlayerEvento activity = open(TvPlayerEvento.class, links(MEDIA + "pastebin/cuatro.json¿VLC/3.0¿4"));
        // The release happens after open has returned, which shows the JSON text is fetched off
        // the main thread.
        hold.countDown();
        playing(activity);
        // The player fetched the JSON text and then played live/cuatro.m3u8 with the headers it
        // named.
        assertEquals("cuatro", TvServer.headers.get("/live/cuatro.m3u8").getFirst("X-Canal"));
        assertEquals("Pastebin/1.0", TvServer.headers.get("/live/cuatro.m3u8").getFirst("User-Agent"));
    }

    @Test
    public void castHandsLinkOnOrIsHidden() throws Exception {
        PlayerKotlinActivity activity = open(PlayerKotlinActivity.class, links(MEDIA + "live/uno.m3u8¿VLC/3.0¿1"));
        // The cast button hands the stream url to any app that can view video/mp4.
        activity.findViewById(R.id.cast).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(MEDIA + "live/uno.m3u8"), intent.getData());
        assertEquals("video/mp4", intent.getType());
        // Only an explicit false hides the button; the default keeps it visible.
        activity = open(PlayerKotlinActivity.class, links(MEDIA + "live/uno.m3u8¿VLC/3.0¿1").putExtra("cast", false));
        assertEquals(View.GONE, activity.findViewById(R.id.cast).getVisibility());
    }

    @Test
    public void aspectAndFullscreenToggle() throws Exception {
        TvPlayerEvento activity = open(TvPlayerEvento.class, new Intent().putExtra("url", MEDIA + "live/uno.m3u8"));
        SimpleExoPlayerView view = activity.findViewById(R.id.player_view_evento);
        View frame = activity.findViewById(R.id.main_media_frame);
        // Each press of cambiar_aspect steps the resize mode: it is 2 after the first press and 3
        // after the second.
        activity.findViewById(R.id.cambiar_aspect).performClick();
        assertEquals(2, view.getResizeMode());
        activity.findViewById(R.id.cambiar_aspect).performClick();
        assertEquals(3, view.getResizeMode());
        // Fullscreen moves the player view out of main_media_frame into a dialog and requests
        // sensor landscape.
        activity.findViewById(R.id.exo_fullscreen_button).performClick();
        assertNotSame(frame, view.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        // Pressing back on that dialog returns the view to its original frame.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertSame(frame, view.getParent());
    }

    @Test
    public void adsAndImmersiveMode() throws Exception {
        TvPlayerEvento activity = open(TvPlayerEvento.class, new Intent().putExtra("url", MEDIA + "live/uno.m3u8"));
        // Closing the rewarded ad and earning the reward each show their own toast.
        activity.onRewardedVideoAdClosed();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Perdiste la opotunidad de apoyarnos"));
        activity.onRewarded(null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Muchas Gracias!"));
        // Regaining window focus re-applies the fullscreen flag, so the status bar stays hidden.
        activity.onWindowFocusChanged(true);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void tabsSpinnerAndChannelPicker() throws Exception {
        // The picker plays through the main screen's adapter, as after a tap on a card there
        NavigationDrawerActivity main = open(NavigationDrawerActivity.class, new Intent());
        RecyclerView catalogue = (RecyclerView) NavigationDrawerActivity.getPagerAdapter().getFragment(1).getView();
        waitFor(() -> catalogue.getAdapter().getItemCount() == 6);
        click(catalogue, 4, R.id.card_canal);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The start is cleared at once, so the later tap on the picker's row 0 is the only start
        // recorded on main.
        shadowOf(main).clearNextStartedActivities();
        // Only ids and names are set. The two links the player later receives come from the
        // service, not from these objects.
        ArrayList<Channel> channels = new ArrayList<>();
        for (String id : new String[]{"1", "2"}) {
            Channel channel = new Channel();
            channel.setId(id);
            channel.setName("Canal " + id);
            channels.add(channel);
        }
        TvPlayerEvento activity = open(TvPlayerEvento.class, new Intent().putExtra("url", MEDIA + "live/uno.m3u8")
                .putExtra("url_ref", MEDIA + "web/tres.html").putExtra("canales", channels));
        Spinner spinner = activity.findViewById(R.id.spinner_canales);
        // The spinner holds six entries, the size of the catalogue, not the two channels passed
        // in.
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 6);

        ChannelPagerAdapter tabs = (ChannelPagerAdapter) ((ViewPager) activity.findViewById(R.id.container_serieDetalle)).getAdapter();
        // Tab 0 is Detalles and shows the url_ref page. Tab 1 holds the list built from "canales".
        assertEquals("Detalles", tabs.getPageTitle(0));
        assertEquals(MEDIA + "web/tres.html", shadowOf((WebView) tabs.getFragment(0).getView()).getLastLoadedUrl());
        RecyclerView list = (RecyclerView) tabs.getFragment(1).getView();
        // Tapping the image in row 1 starts the player for channel 2 and finishes this player, so
        // only one player stays open.
        click(list, 1, R.id.img_canal);
        // The links are fetched off the main thread, so the tap returns before the player starts
        assertNull(shadowOf(activity).peekNextStartedActivity());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerKotlinActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getStringArrayListExtra("links").size());
        assertTrue(activity.isFinishing());

        // Tapping the name in row 0 starts the player from main instead, with channel 1's first
        // link, uno.m3u8.
        click(list, 0, R.id.nombre_canal);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("idch"));
        assertTrue(intent.getStringArrayListExtra("links").get(0).startsWith(MEDIA + "live/uno.m3u8¿"));
    }

    @Test
    public void htmlPlayerLoadsLink() throws Exception {
        ReproductorHtml activity = open(ReproductorHtml.class, new Intent().putExtra("link", MEDIA + "web/tres.html¿VLC/3.0¿3"));
        // Child 0 of the content frame is the WebView set as the content view.
        WebView view = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Only the part before the first ¿ is loaded.
        assertEquals(MEDIA + "web/tres.html", shadowOf(view).getLastLoadedUrl());
    }
}

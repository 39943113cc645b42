/*
 * Robolectric tests of the main screen: its catalogue and favourites tabs and the adapter's
 * network paths, run against the TvServer test service. The tab helper builds
 * NavigationDrawerActivity once per test instance. For the catalogue it waits until six channels
 * have arrived, so each test starts from a loaded list. Taps go through click and tapChannel.
 * tapChannel waits for either a started activity or a toast, because the adapter answers
 * asynchronously.
 */
package com.app.lotsapp.LotsTV_V2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.lotsapp.LotsTV_V2.adapters.ChannelListAdapter;
import com.app.lotsapp.LotsTV_V2.data.ChannelRepository;
import com.app.lotsapp.PlayerKotlinActivity;
import com.app.lotsapp.ReproductorHtml;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import tvserver.TvServer;

public class MainScreenTest extends StandInTest {
    private NavigationDrawerActivity activity;

    private RecyclerView tab(int position) throws Exception {
        if (activity == null) {
            // setup drives the activity through create, start and resume, so the pager is filled
            // and the catalogue request is already sent.
            activity = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        }
        // The static getter points at the newest activity built. Position 0 is the favourites tab
        // and position 1 is the catalogue.
        final RecyclerView list = (RecyclerView) NavigationDrawerActivity.getPagerAdapter().getFragment(position).getView();
        if (position == 1) {
            // Only the catalogue loads over the network; the favourites tab reads the database
            // synchronously in refresh.
            waitFor(() -> list.getAdapter().getItemCount() == 6);
        }
        return list;
    }

    private Intent tapChannel(int position) throws Exception {
        click(tab(1), position, R.id.card_canal);
        // Either outcome ends the wait. When only a toast appeared, getNextStartedActivity returns
        // null.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The progress bar is hidden and the screen takes touches again. */
    private void assertUnblocked() {
        // Both conditions must hold after every outcome, success or error, so a failed request
        // cannot leave the screen locked.
        assertEquals(View.INVISIBLE, NavigationDrawerActivity.progressBar.getVisibility());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /** Glide keeps one bitmap per drawable, so the same star gives the same bitmap. */
    private Bitmap star() throws Exception {
        RecyclerView list = tab(1);
        // A RecyclerView creates no rows until it is measured and laid out. Without these two
        // calls, findViewHolderForAdapterPosition would return null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        ImageView star = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fav);
        waitFor(() -> star.getDrawable() != null);
        // getCurrent unwraps a container drawable to the drawable it currently shows, which here
        // is Glide's bitmap drawable.
        return ((GlideBitmapDrawable) star.getDrawable().getCurrent()).getBitmap();
    }

    /** The start command of the README: prints what the main screen shows. */
    @Test
    public void launcherShowsCatalogue() throws Exception {
        RecyclerView list = tab(1);
        System.out.println("Pestañas: " + NavigationDrawerActivity.getPagerAdapter().getPageTitle(0)
                + " | " + NavigationDrawerActivity.getPagerAdapter().getPageTitle(1));
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.nombre_canal);
            System.out.println("Canal: " + name.getText());
        }
        // The list is not scrolled, so child 0 is the row for adapter position 0.
        assertEquals("Canal Uno", ((TextView) list.getChildAt(0).findViewById(R.id.nombre_canal)).getText());
        // hasChannels turns true only after a response with at least one channel, so this also
        // shows the answer came back through onResponse.
        assertTrue(com.app.lotsapp.LotsTV_V2.fragments.ChannelListFragment.hasChannels());
    }

    @Test
    public void cardTapOpensPlayerWithDecryptedLinks() throws Exception {
        // Position 1 is channel id 2. Its links reach the player decrypted and in the service's
        // order, each in the form url¿agent¿id.
        Intent intent = tapChannel(1);
        assertEquals(PlayerKotlinActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Arrays.asList("http://media.tvserver.example/live/caido.m3u8¿VLC/3.0¿2",
                "http://media.tvserver.example/live/dos.ts¿VLC/3.0¿2"), intent.getStringArrayListExtra("links"));
        assertEquals("2", intent.getStringExtra("idch"));
        // The default here is false, so this passes only if the adapter set cast to true
        // explicitly.
        assertTrue(intent.getBooleanExtra("cast", false));

        intent = tapChannel(2);
        // A channel whose link is a web page goes to ReproductorHtml as a single "link" string
        // rather than a list.
        assertEquals(ReproductorHtml.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://media.tvserver.example/web/tres.html¿VLC/3.0¿3", intent.getStringExtra("link"));

        intent = tapChannel(4);
        // Position 4 is opened with a direct "url" extra instead of a links list.
        assertEquals("http://media.tvserver.example/live/directo.mp4", intent.getStringExtra("url"));
        assertUnblocked();

        // The service answers nothing for a channel that is off
        assertNull(tapChannel(5));
        // Here no activity starts and only the toast appears, and the screen must still be
        // unblocked afterwards.
        assertEquals("Canal no disponible", ShadowToast.getTextOfLatestToast());
        assertUnblocked();
    }

    @Test
    public void serverFallback() throws Exception {
        tab(1);
        // With server 0 stopped, the tap still opens the player, so the request has moved on to
        // another server.
        TvServer.stop(0);
        try {
            assertEquals(PlayerKotlinActivity.class.getName(), tapChannel(0).getComponent().getClassName());
            TvServer.stop(1);
            TvServer.stop(2);
            // With all three servers stopped, no activity starts and the retry toast appears
            // instead.
            assertNull(tapChannel(0));
            assertEquals("Intenta de nuevo ", ShadowToast.getTextOfLatestToast());
            assertUnblocked();
        } finally {
            // Restarting in finally keeps a failed assertion from leaving the servers down for
            // later tests.
            TvServer.start();
        }
    }

    @Test
    public void starAddsFavouriteAndUndoRemovesIt() throws Exception {
        click(tab(1), 0, R.id.fav);
        // One tap on the star stores channel 0, and the favourites tab shows it right away.
        assertEquals(1, tab(0).getAdapter().getItemCount());
        Bitmap star = star();
        // Rebinding every row must leave the star on the same bitmap, so the row keeps showing the
        // favourite state.
        tab(1).getAdapter().notifyDataSetChanged();
        assertSame(star, star());
        // Pending main-looper work runs here, so the Snackbar is shown before the test looks it
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        // The text view's grandparent is the SnackbarLayout, which also holds the action button.
        Snackbar.SnackbarLayout bar = (Snackbar.SnackbarLayout) activity.findViewById(android.support.design.R.id.snackbar_text).getParent().getParent();
        assertEquals("Agregado a favoritos", ((TextView) bar.findViewById(android.support.design.R.id.snackbar_text)).getText());
        // The undo action removes the favourite again, so the favourites tab drops back to zero
        // rows.
        bar.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(0, tab(0).getAdapter().getItemCount());
        // A second tap on a starred channel removes it, so two taps end with no favourite and with
        // the removal message shown.
        click(tab(1), 0, R.id.fav);
        click(tab(1), 0, R.id.fav);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Eliminado de favoritos", ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText());
        assertTrue(new ChannelRepository(activity).getFavoriteIds().isEmpty());
    }

    @Test
    public void adapterListenersToast() throws Exception {
        ChannelListAdapter adapter = (ChannelListAdapter) tab(1).getAdapter();
        // An answer with tvCanalesUrl shows no toast. An empty object gives the retry toast, and
        // the error listener gives the connection toast.
        adapter.onResponse(new JSONObject("{\"tvCanalesUrl\":[{\"url\":\"x\"}]}"));
        assertNull(ShadowToast.getLatestToast());
        adapter.onResponse(new JSONObject("{}"));
        assertEquals("Intenta nuevamente.", ShadowToast.getTextOfLatestToast());
        adapter.onErrorResponse(new VolleyError());
        assertEquals("No se puede establecer conexión con el servidor.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksAreDecrypted() throws Exception {
        Channel channel = new Channel();
        channel.setId("7");
        // parseChannelLinks stores each decoded link with the channel's id, here "7", appended at
        // the end.
        ChannelListAdapter.parseChannelLinks(
                "GxChBCQKIGFbd+q45AklwagvnagWxGbQFA3rPrIIS1jBiTQsbgQmdodvOl6jEYo1-UA-1-1", channel, activity());
        assertEquals(Arrays.asList("http://media.tvserver.example/live/uno.m3u8¿UA¿7"), channel.getLinks());
        // Text that is not ciphertext for the key gives a decoder whose value is null instead of
        // throwing.
        assertNull(com.app.lotsapp.LotsTV_V2.utils.ParamDecoder.decode("YOUR_16_CHAR_KEY", "no-es-cifrado").getValue());
        // Text that cannot be parsed ends in the unavailable-channel toast.
        ChannelListAdapter.parseChannelLinks("malo", channel, activity);
        assertEquals("Canal no disponible", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteAddedTwiceGivesMinusOne() throws Exception {
        ChannelRepository repository = new ChannelRepository(activity());
        Channel channel = new Channel();
        channel.setId("1");
        // The first insert of id 1 returns a row id. The repeat is ignored under the conflict
        // rule.
        assertTrue(repository.addFavorite(channel) != -1);
        assertEquals(-1, repository.addFavorite(channel));
        // Removing the row leaves the table empty, which the next line checks.
        repository.removeFavorite("1");
        assertTrue(repository.getFavoriteIds().isEmpty());
    }

    private NavigationDrawerActivity activity() throws Exception {
        // This builds the activity through tab(0) when needed, so it can serve as a Context.
        tab(0);
        return activity;
    }
}

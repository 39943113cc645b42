/*
 * Binds the main channel grid and drives the path from a tapped card to a playback screen, mostly
 * through static fields that ChangeChannelAdapter also uses. A tap records selectedChannel, shows
 * the drawer's progress bar and blocks touches. Ids from 5000 up go straight to the player with
 * their stored url; others go through requestClientIp, then loadChannelStream, which asks the
 * current server for the link string and moves to the next of three servers on error.
 * parseChannelLinks turns that string into links and flags, startPlayback builds playerIntent, and
 * showInterstitialAd launches it once the ad closes or fails to load. The static context, queue
 * and state come from the most recently built adapter, so construction must precede any static
 * request.
 */
package com.app.lotsapp.LotsTV_V2.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.lotsapp.LotsTV_V2.Channel;
import com.app.lotsapp.LotsTV_V2.NavigationDrawerActivity;
import com.app.lotsapp.LotsTV_V2.R;
import com.app.lotsapp.LotsTV_V2.data.ChannelRepository;
import com.app.lotsapp.LotsTV_V2.fragments.ChannelListFragment;
import com.app.lotsapp.LotsTV_V2.fragments.FavoriteChannelsFragment;
import com.app.lotsapp.LotsTV_V2.utils.AdConfig;
import com.app.lotsapp.LotsTV_V2.utils.ParamDecoder;
import com.app.lotsapp.PlayerKotlinActivity;
import com.app.lotsapp.ReproductorHtml;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelListAdapter extends RecyclerView.Adapter<ChannelListAdapter.ChannelHolder> implements
        Response.ErrorListener, Response.Listener<JSONObject> {
    private List<Channel> channels;
    private ChannelRepository favoritesStore;
    private List<String> pendingUrls;
    /**
     * The last channel whose card or star was tapped. loadChannelStream fills this channel, not
     * the one for its id argument, so a second tap before the first response arrives makes that
     * response fill the newer channel.
     */
    private static Channel selectedChannel;
    /**
     * Tried in order through serverIndex; the three entries match the limit checked in
     * loadChannelStream.
     */
    private static String[] serverUrls = {"https://s0.tvserver.example/ultron_wsapp",
            "https://s1.tvserver.example/ultron_wsapp",
            "https://s2.tvserver.example/ultron_wsapp"};
    /**
     * Reset to 0 on each card tap and raised by each loadChannelStream error. fetchChannelLinks
     * also reads it, so it uses whichever server the last card flow reached. At 3, after all
     * servers failed, serverUrls[3] throws inside its try and it returns null.
     */
    static int serverIndex = 0;
    /**
     * Overwritten by every constructor call; the casts below require it to be an Activity.
     */
    private static Context context;
    /**
     * Set by parseChannelLinks and persisting until consumed: htmlMode is cleared in startPlayback,
     * castEnabled in openPlayerActivity and on each card tap.
     */
    static boolean htmlMode = false;
    static boolean castEnabled = true;
    public static String clientIp;
    public static String token;
    /**
     * Set by loadChannelStream. Until that has run once, appVersion is null and fetchChannelLinks
     * sends "v=null".
     */
    public static String appVersion,channelId;
    /**
     * Built by startPlayback or openPlayerActivity and started only by the ad listener, so it must
     * be set before showInterstitialAd runs.
     */
    static Intent playerIntent;
    ArrayList<String> favorites;
    /**
     * Replaced by each constructor; every static request goes to the newest queue.
     */
    static RequestQueue requestQueue;
    static InterstitialAd interstitialAd;

    public ChannelListAdapter(Context context, List<Channel> channels) {
        this.channels = channels;
        this.context=context;
        favoritesStore = new ChannelRepository(context);
        favorites = favoritesStore.getFavoriteIds();
        requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * Reads the network state on the calling thread, then runs the request on a new thread while
     * task.get() blocks the caller until it finishes. Callers must therefore be off the main
     * thread, as ChangeChannelAdapter is. The body comes back as one string; a status other than
     * 200 gives an empty string. No network, an exception or an interruption gives null.
     */
    public static String fetchChannelLinks(final Context context, final String id) {
        final NetworkInfo networkInfo = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        Callable<String> callable =   new Callable<String>() {
            public String call() {
                if (networkInfo != null && networkInfo.isAvailable()
                        && networkInfo.isConnected()) {
                    HttpURLConnection conn = null;
                    StringBuilder response = new StringBuilder();
                    try {
                        int HTTP_SUCCESS = 200;
                        URL urlToRequest = new URL(
                                serverUrls[serverIndex] + "/ws_JSONConsultarTvCanalesUrltest.php?idch=" +  id +"&v="+appVersion);
                        conn = (HttpURLConnection) urlToRequest.openConnection();
                        conn.setRequestProperty("Dalvik", "Android-device");
                        conn.setReadTimeout(15000);
                        conn.setConnectTimeout(15000);
                        conn.setRequestMethod("GET");
                        conn.setRequestProperty("Content-type",
                                "application/json");
                        conn.connect();

                        // Any status other than 200 skips reading but still returns the empty
                        // builder.
                        if (conn.getResponseCode() == HTTP_SUCCESS) {
                            InputStream in = new BufferedInputStream(conn.getInputStream());
                            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                            String line = null;
                            // readLine drops the line breaks, so a multi-line body arrives joined
                            // into one line.
                            while ((line = reader.readLine()) != null) {
                                response.append(line);
                            }
                        }
                        conn.disconnect();
                        return response.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        };
        FutureTask<String> task = new FutureTask<>(callable);
        Thread thread = new Thread(task);
        thread.start();
        String response = null;
        try {
            response = task.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Same blocking pattern as fetchChannelLinks, for any url: it returns the joined body, an
     * empty string for a status other than 200, or null when offline or on error.
     */
    public static String fetchUrlContent(final String url,final Context context) {
        final NetworkInfo networkInfo = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        Callable<String> callable = new Callable<String>() {
            public String call() {
                if (networkInfo != null && networkInfo.isAvailable()
                        && networkInfo.isConnected()) {
                    StringBuilder response = new StringBuilder();
                    HttpURLConnection conn = null;
                    try {
                        int HTTP_SUCCESS = 200;
                        URL urlToRequest = new URL(url);
                        conn = (HttpURLConnection) urlToRequest
                                .openConnection();
                        conn.setRequestProperty("Dalvik", "Android-device");
                        conn.setReadTimeout(15000);
                        conn.setConnectTimeout(15000);
                        conn.setRequestMethod("GET");
                        conn.setRequestProperty("Content-type",
                                "application/json");
                        conn.connect();

                        if (conn.getResponseCode() == HTTP_SUCCESS) {
                            InputStream in = new BufferedInputStream(
                                    conn.getInputStream());
                            BufferedReader reader = new BufferedReader(
                                    new InputStreamReader(in));
                            String linea = null;
                            while ((linea = reader.readLine()) != null) {
                                response.append(linea);
                            }
                        }

                        conn.disconnect();
                        return response.toString();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        };
        FutureTask<String> task = new FutureTask<>(callable);
        Thread thread = new Thread(task);
        thread.start();
        String result = null;
        try {
            result = task.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    /**
     * Draws the filled star; showNotFavoriteIcon draws the empty one into the same view.
     */
    private void showFavoriteIcon(ChannelHolder holder) {
        Glide.with(context)
                .load(R.drawable.f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.favoriteIcon);
    }


    @Override
    public ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_canal, parent, false);
        return new ChannelHolder(view);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    /**
     * Uses the latest adapter's request queue. On error the id comes from selectedChannel rather
     * than the argument, so selectedChannel must already be set.
     */
    public static void requestClientIp(final String id) {
        // The plain-text body of this service is passed unchanged to loadChannelStream as the
        // client IP.
        String ipUrl = "http://checkip.amazonaws.com/";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ipUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadChannelStream(id, response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the literal text "null" is sent as the IP, so the stream request
                // still goes out.
                loadChannelStream(selectedChannel.getId(), "null");
            }
        });
        // Asynchronous: Volley delivers both callbacks on the main thread later, so this method
        // returns at once.
        requestQueue.add(stringRequest);
    }

    /**
     * Unlike the change-channel list, this loads the logo with no thumbnail or cross-fade.
     */
    private void loadImage(String imageUrl, ChannelHolder holder) {

        Glide.with(context)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.logoImage);
    }

    /**
     * Example: "A-x-8-0!B-y-1-1" gives two entries. The first adds the decoded A with field x,
     * sets htmlMode because field 2 is "8", and clears castEnabled because field 3 is "0". The
     * second only adds its link; nothing here resets either flag. An entry with fewer than four
     * fields, or a null response, ends parsing with the toast, and links added before that stay.
     */
    public static void parseChannelLinks(String response, Channel channel, Context context) {
        channel.setLinks(new ArrayList<String>());
        try {
            // Entries are separated by '!', their fields by '-'
            String[] links = response.split("!");
            for (int i = 0; i < links.length; i++) {
                String[] linksPart = links[i].split("-");
                // Field 0 is passed through ParamDecoder with a fixed key, and getValue gives the
                // url stored for this entry.
                String url = ParamDecoder.decode("YOUR_16_CHAR_KEY", linksPart[0]).getValue();
                channel.addLink(url, linksPart[1]);
                if (linksPart[3].equals("0")) {
                    System.out.println("parametro:" + linksPart[0]);
                    castEnabled = false;
                }
                if (linksPart[2].equals("8")) {
                    htmlMode = true;
                }
            }
        } catch (Exception e) {
            Toast.makeText(context, "Canal no disponible", Toast.LENGTH_LONG).show();
        }
    }

    public static void loadChannelStream(final String id, String ip) {
        appVersion = context.getString(R.string.version_app);
        System.out.println("el id es: " + id);
        clientIp = ip;
        clientIp = clientIp.replace(".", "*");
        // The token is read from NavigationDrawerActivity each time a stream is requested.
        token = NavigationDrawerActivity.pushTokenMd5;
        channelId = id;
        // Same endpoint as fetchChannelLinks, with st=0, the token and the rewritten IP added.
        String service1 = serverUrls[serverIndex]
                + "/ws_JSONConsultarTvCanalesUrltest.php?idch="
                + channelId
                + "&v="
                + context.getString(R.string.version_app)
                + "&st=0"
                + "&tk="
                + token
                + "&ip="
                + clientIp;
        System.out.println("service1: " + service1);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, service1,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("servicio responde: " + response);
                        // The links go into selectedChannel, not into the channel for the id
                        // argument.
                        parseChannelLinks(response, selectedChannel, context);
                        // Field 3 of the first entry; false when that entry has fewer than four
                        // '-' fields, so startPlayback still clears the progress bar and touch block.
                        String[] firstEntry = response.split("!")[0].split("-");
                        boolean remoteMode = firstEntry.length > 3 && firstEntry[3].equals("1");
                        startPlayback(remoteMode);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Fall back to the next server until all three have failed
                serverIndex++;
                System.out.println("entro al error xxx");
                // Example: server 0 fails and the index becomes 1, server 1 fails and it becomes
                // 2, server 2 fails and it becomes 3, so the toast is shown. Each retry goes
                // through requestClientIp again, so the IP is also fetched again.
                if (serverIndex < 3) {
                    requestClientIp(id);
                } else {
                    Toast.makeText(context, "Intenta de nuevo ", Toast.LENGTH_LONG)
                            .show();
                    NavigationDrawerActivity.progressBar.setVisibility(View.INVISIBLE);
                    ((Activity) context).getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }

            }
        });
        // 12 s timeout with one Volley retry, so each server may get two attempts before
        // onErrorResponse runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(12000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    public static void showInterstitialAd() {
        System.out.println("Trajo la id de publicidad: "+AdConfig.getAdId("1", (Activity) context));
        // Key "" supplies the id passed to MobileAds.initialize and key "2" the unit id.
        MobileAds.initialize(context, AdConfig.getAdId("", (Activity) context));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd =  new InterstitialAd(context);
        interstitialAd.setAdUnitId(AdConfig.getAdId("2", (Activity) context));
        // Only the expected ad unit ids are accepted; anything else means the app was tampered with
        if(interstitialAd.getAdUnitId().equals("ca-app-pub-0000000000000000/0000000000")|| interstitialAd.getAdUnitId().equals("ca-app-pub-3940256099942544/1033173712")) {
            // The ad loads only when the unit id passes the check; the listener is attached right
            // after loadAd.
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();

                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // The player starts only once the ad is dismissed, using whatever playerIntent
                    // holds at that moment.
                    context.startActivity(playerIntent);
                    NavigationDrawerActivity.progressBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // Other failure codes on a non-television device leave the player unstarted
                    // and the progress bar visible.
                    if (i == AdRequest.ERROR_CODE_NO_FILL || NavigationDrawerActivity.isTelevision(context)) {
                        context.startActivity(playerIntent);
                        NavigationDrawerActivity.progressBar.setVisibility(View.INVISIBLE);

                    }

                }
            });
        } else {
            showMessageDialog(context,"La aplicación fue modificada, por lo cual no puede ser usada. \n Si tienes dudas contáctanos en nuestros grupos de Facebook, Telegram o Whatsapp");
        }

    }

    /**
     * Same dialog as ChangeChannelAdapter.showMessageDialog: Material alert theme on API 21 and
     * later, and a button that only dismisses it.
     */
    public static void showMessageDialog(final Context context, String mensaje) {

        AlertDialog.Builder builder;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setMessage(mensaje)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }


    private void showNotFavoriteIcon(ChannelHolder holder) {
        Glide.with(context)
                .load(R.drawable.nof)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.favoriteIcon);
    }

    /**
     * Used for direct-url channels. The cast extra carries castEnabled as it stands before it is
     * reset, and the activity launches through the ad listener.
     */
    private void openPlayerActivity(String url, String id) {

        try {

            playerIntent = new Intent(context, PlayerKotlinActivity.class);
            playerIntent.putExtra("url", url);
            playerIntent.putExtra("cast", castEnabled);
            showInterstitialAd();
            castEnabled = true;

        } catch (Exception e) {
            Log.e("AutoUpdate", "Ha habido un error con el JSON", e);
        }

    }

    /**
     * remoteMode becomes the cast extra only on the native player path. An empty link list builds
     * no intent and requests no ad.
     */
    private static void startPlayback(boolean remoteMode) {
        ArrayList<String> links = selectedChannel.getLinks();
        if (!links.isEmpty()) {
            // HTML mode passes only the first link, and clears the flag so the next channel starts
            // in native mode.
            if (htmlMode) {
                playerIntent = new Intent(context, ReproductorHtml.class);
                playerIntent.putExtra("link", links.get(0));
                htmlMode = false;
            } else {
                playerIntent = new Intent(context, PlayerKotlinActivity.class);
                playerIntent.putExtra("cast", remoteMode);
                playerIntent.putExtra("ip", clientIp);
                playerIntent.putExtra("tk", token);
                playerIntent.putExtra("idch", channelId);
                playerIntent.putStringArrayListExtra("links", links);
            }
            showInterstitialAd();
        }
        // The progress bar is hidden and touches are restored in every case, before any ad
        // appears.
        NavigationDrawerActivity.progressBar.setVisibility(View.INVISIBLE);
        ((Activity) context).getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * favorites is read again from the store on each call, so a rebound row shows the star as the
     * last toggle left it.
     */
    private boolean isFavorite(String id) {
        favorites = favoritesStore.getFavoriteIds();
        System.out.println("los favoritos son: " + favorites.size());
        if (favorites.size() < 1)
            return false;

        for (int i = 0; i < favorites.size(); i++) {
            System.out.println("condicion: " + id + " = " + favorites.get(i));
            // Compares the id text against every stored favourite id in turn.
            if (id.equals(favorites.get(i)))
                return true;
        }

        return false;
    }

    @Override
    public void onBindViewHolder(final ChannelHolder holder, final int position) {

        // position is captured final, so each listener below acts on the channel bound to this
        // slot.
        holder.nameText.setText(channels.get(position).getName());
        loadImage(channels.get(position).getLogo(), holder);

        holder.cardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NavigationDrawerActivity.progressBar.setVisibility(View.VISIBLE
                );
                // Block touches while the stream is being resolved
                ((Activity) context).getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                );
                // Each tap starts from the first server again, and with cast allowed.
                serverIndex = 0;
                castEnabled = true;
                selectedChannel = channels.get(position);
                // Channels from id 5000 on play their stored url directly
                if (Integer.parseInt(selectedChannel.getId()) >= 5000) {
                    openPlayerActivity(selectedChannel.getUrl(), selectedChannel.getId());
                    ((Activity) context).getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    return;
                }
                // The request is asynchronous, so the count printed next is the channel's link
                // count from before the response.
                requestClientIp(selectedChannel.getId());
                System.out.println("Los enlaces son: " + selectedChannel.getLinks().size());
            }


        });

        if (isFavorite(channels.get(position).getId())) {
            System.out.println("se marco: " + channels.get(position).getName());
            showFavoriteIcon(holder);
        } else {
            showNotFavoriteIcon(holder);
        }

        holder.favoriteIcon.setOnClickListener(new View.OnClickListener() {
            // Assumes pager position 0 holds a FavoriteChannelsFragment and position 1 a
            // ChannelListFragment; the casts fail otherwise.
            private void refreshFragments() {
                FavoriteChannelsFragment favoritesFragment =
                        (FavoriteChannelsFragment) NavigationDrawerActivity.getPagerAdapter().getFragment(0);
                favoritesFragment.refresh();

                ChannelListFragment fragment =
                        (ChannelListFragment) NavigationDrawerActivity.getPagerAdapter().getFragment(1);
                // The full list is reloaded only when it currently holds no channels.
                if (!ChannelListFragment.hasChannels()) {
                    fragment.reloadChannels();
                }
            }

            @Override
            public void onClick(View view) {
                selectedChannel = channels.get(position);
                long result = favoritesStore.addFavorite(selectedChannel);
                System.out.println("se inserto el canal: " + selectedChannel.getId() + result);
                // An insert result of -1 means the channel was already a favorite
                if (result == -1) {
                    favoritesStore.removeFavorite(selectedChannel.getId());
                    showNotFavoriteIcon(holder);
                    Snackbar.make(view, "Eliminado de favoritos", Snackbar.LENGTH_LONG)
                            .setAction("Deshacer", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Undo acts on selectedChannel at undo time, which a later tap
                                    // on any row may have replaced.
                                    favoritesStore.addFavorite(selectedChannel);
                                    showFavoriteIcon(holder);
                                }
                            })
                            .show();
                } else {
                    Snackbar.make(view, "Agregado a favoritos", Snackbar.LENGTH_LONG)
                            .setAction("Deshacer", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    favoritesStore.removeFavorite(selectedChannel.getId());
                                    showNotFavoriteIcon(holder);
                                    refreshFragments();
                                }
                            }).show();
                    showFavoriteIcon(holder);
                    refreshFragments();
                }
            }
        });
    }

    /**
     * Copies the given list, so later changes to the caller's list don't reach the rows until this
     * is called again; every row is then rebound.
     */
    public void setChannels(List<Channel> channels) {
        this.channels = new ArrayList<>();
        this.channels.addAll(channels);
        notifyDataSetChanged();
    }
    /**
     * Volley error callback for requests that name this adapter as listener; it shows a generic
     * connection toast.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(context, "No se puede establecer conexión con el servidor.",
                Toast.LENGTH_LONG).show();

    }

    /**
     * optJSONArray returns null when "tvCanalesUrl" is missing; length() then throws, and the
     * catch shows the retry toast. Otherwise each element is only logged.
     */
    @Override
    public void onResponse(JSONObject response) {
        pendingUrls = new ArrayList<>();
        JSONArray jsonArray = response.optJSONArray("tvCanalesUrl");
        try {

            for (int i = 0; i < jsonArray.length(); i++) {
                jsonArray.getJSONObject(i);
                System.out.println("el json es: " + jsonArray.getJSONObject(i));
            }

        } catch (Exception e) {
            System.out.println("La excepcion es: " + e.getMessage());
            Toast.makeText(context, "Intenta nuevamente.", Toast.LENGTH_LONG)
                    .show();
        }

    }


    /**
     * Looks up the card's name, logo, card and star views once, when the card is created, so
     * rebinding reuses them.
     */
    public static class ChannelHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        ImageView logoImage;
        CardView cardView;
        ImageView favoriteIcon;

        public ChannelHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.nombre_canal);
            logoImage = itemView.findViewById(R.id.img_canal);
            cardView = itemView.findViewById(R.id.card_canal);
            favoriteIcon = itemView.findViewById(R.id.fav);
        }
    }


}

/*
 * Plays a live video channel in ExoPlayer from a list of fallback links given by the launching
 * intent, moving to the next link after each playback error and showing a dialog once all of them
 * have failed. onCreate reads the intent extras, builds the player, wires the control buttons, and
 * then starts playback from the single "url" extra or from the first entry of links. Each links
 * entry is split on "¿": field 0 is the stream URL, field 1 the user agent, and field 2 a value
 * that sendWatchLog sends. The static playback methods share static state (appContext, player,
 * playerView, handler, links, currentIndex) that onCreate assigns, so they work only after
 * onCreate has run. Alongside playback, the activity loads a channel list over Volley into a
 * spinner, loads and shows a rewarded ad, and manages fullscreen and immersive system bars.
 */
package com.app.lotsapp.LotsTV_V2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.app.lotsapp.LotsTV_V2.adapter.ChannelPagerAdapter;
import com.app.lotsapp.LotsTV_V2.fragment.ChangeChannelFragment;
import com.app.lotsapp.LotsTV_V2.fragment.DetailsFragment;
import com.app.lotsapp.LotsTV_V2.utils.AdConfig;
import com.app.lotsapp.LotsTV_V2.utils.ParamDecoder;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class TvPlayerEvento extends AppCompatActivity implements Response.ErrorListener,Response.Listener<JSONObject>, ExoPlayer.EventListener, RewardedVideoAdListener {
    private String url;
    /**
     * Created in onCreate with the final user agent; setRequestHeaders adds request properties to
     * it, while the play methods shown build a separate factory on each call.
     */
    static DefaultHttpDataSourceFactory httpDataSourceFactory;
    private String userAgent;
    /**
     * Filled by onResponse from the Volley reply, in server order; populateChannelSpinner shows
     * the names in that same order.
     */
    private ArrayList<Channel> channels = new ArrayList<>();
    private String lastUrl="";
    private String channelId="";
    /**
     * Static so that the static play methods, the cast button and sendWatchLog can all read it.
     * onCreate replaces it with the "links" extra when present, and otherwise leaves it as an
     * empty list.
     */
    public static ArrayList<String> links;
    private String authToken;
    private String referrerUrl;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Index into links of the entry now playing. onCreate resets it to 0, onPlayerError advances
     * it, and the cast button and sendWatchLog read it.
     */
    static int currentIndex;
    private boolean prerrolAdLoaded;
    /**
     * Holds this activity. lanzarVideo casts it to Player.EventListener, which works because the
     * activity implements ExoPlayer.EventListener; downloadText uses it to reach the connectivity
     * service.
     */
    private static Context appContext;
    /**
     * Read from the "canales" extra and handed to ChangeChannelFragment in setupTabs.
     */
    private ArrayList<Channel> channelList;
    /**
     * Picks which resizeModes entry the next aspect click applies. It starts false, so the first
     * click applies resizeModes[1].
     */
    boolean aspectToggled;
    private static SimpleExoPlayerView playerView;
    private static SimpleExoPlayer player;
    private ImageView aspectButton;
    private TextView loadingText;
    private ProgressBar progressBar;
    /**
     * Created on the main thread in onCreate. playFromJson posts through it to get back to that
     * thread, and HlsMediaSource receives it as its event handler.
     */
    private static Handler handler;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    private Dialog fullscreenDialog;
    private FrameLayout fullscreenButton;
    private ImageView fullscreenIcon;
    private ViewPager viewPager;
    /**
     * Restored, along with resumePosition, from the saved instance state in onCreate.
     */
    private int resumeWindow;
    private long resumePosition;
    private ImageView castButton;
    private Spinner channelSpinner;
    private ChannelPagerAdapter pagerAdapter;
    SharedPreferences preferences;
    /**
     * Set by onRewarded and checked by onRewardedVideoAdClosed to choose whether the closing toast
     * appears.
     */
    boolean rewarded;
    View decorView;

    private final String KEY_WINDOW = "resumeWindow";
    private final String KEY_POSITION = "resumePosition";
    private final String KEY_FULLSCREEN = "playerFullscreen";
    /**
     * True while playerView sits inside fullscreenDialog instead of the main frame; only
     * enterFullscreen and exitFullscreen change it.
     */
    private boolean isFullscreen=false;
    /**
     * Milliseconds the system bars stay visible before the visibility listener hides them again.
     */
    int uiHideDelay=3000;
    /**
     * The two resize modes the aspect button alternates between; each click passes one of them to
     * setResizeMode.
     */
    private int[] resizeModes = {3, 2};




    /**
     * Fetches the body of url with a GET on a new thread, and the caller blocks in futureTask.get
     * until that thread finishes. Each timeout is 15000 ms, so a single call can wait up to about
     * 30 seconds. The result is null when there is no connected network or any exception occurs,
     * and an empty string for a non-200 response.
     */
    public static String downloadText(final String url){
        ConnectivityManager cm = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Network state is read once, on the calling thread, before the task starts; the worker
        // thread only checks this snapshot.
        final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        Callable<String> callable= new Callable<String>() {
            @Override
            public String call() throws Exception {
                if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                    StringBuilder result=new StringBuilder();
                    try {
                        URL cachePath = new URL(url);
                        HttpURLConnection urlConnection = (HttpURLConnection) cachePath.openConnection();
                        urlConnection.setRequestProperty("Dalvik", "Android-device");
                        urlConnection.setReadTimeout(15000);
                        urlConnection.setConnectTimeout(15000);
                        urlConnection.setRequestMethod("GET");
                        urlConnection.setRequestProperty("Content-type", "application/json");
                        urlConnection.connect();
                        // For a non-200 code the body is not read, so the method returns "" rather
                        // than null.
                        if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            BufferedInputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                            String line;
                            // readLine drops the line terminators, so a body of several lines
                            // comes back joined into one line.
                            while ((line = bufferedReader.readLine()) != null) {
                                result.append(line);
                            }
                        }
                        urlConnection.disconnect();
                        return result.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        };
        FutureTask<String> futureTask= new FutureTask<>(callable);
        new Thread(futureTask).start();
        try {
            // Waits for the worker thread; an interrupt or a failure inside the task is printed
            // and gives null.
            return futureTask.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * With linkToPlay and userAgent both null, plays entry i of links, using field 0 as the URL
     * and field 1 as the agent. An out-of-range i, or an entry with fewer than two fields, is
     * caught and printed, and nothing plays. Example: onCreate with no "url" extra calls
     * playChannel(0, null, null, null, null); if links is empty, get(0) throws, the exception is
     * caught, and the player stays idle. Any other call goes to playUrlWithHeaders.
     */
    public static void playChannel(int i, String linkToPlay, String userAgent, ArrayList<String> nameHeaders, ArrayList<String> valueHeaders){
        System.out.println("entro a busca link");
        // The list path runs only when both values are null; if just one of them is null, the else
        // branch still runs and passes that null on.
        if(linkToPlay==null && userAgent==null) {
            if (links != null) {
                try {
                    String datos = links.get(i);
                    String[] info = datos.split("¿");
                    playUrl(info[0], info[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("la excepcion es: " + e.getMessage());
                }
            }
        }else{
            System.out.println("entro a reproducir canal con otros datos");
            playUrlWithHeaders(linkToPlay,userAgent,nameHeaders,valueHeaders);
        }
    }

    /**
     * A link containing "pastebin" is treated as a JSON description of the stream. Otherwise, the
     * last two characters of the link, lowercased, choose the source type: "ts", "ac", "p4", "kv"
     * or "p3" produce an ExtractorMediaSource, and anything else produces an HlsMediaSource.
     * Example: "live.M3U8" gives "u8", so it plays as HLS; "clip.mp4" gives "p4", so it uses the
     * extractor. agente becomes the User-Agent of the HTTP data source factory.
     */
    private static void playUrl(String link, String agente) {
        if (link.contains("pastebin")){
            // Downloaded off the main thread; playFromJson posts the play back through handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    playFromJson(link);
                }
            }).start();
        }else {
            System.out.println("link: " + link + "ua: " + agente);
            DefaultBandwidthMeter objectTransferListener = new DefaultBandwidthMeter();
            DataSource.Factory dataSourceFactoryH = new DefaultDataSourceFactory(appContext, Util.getUserAgent(appContext, agente), objectTransferListener);
            ExtractorsFactory extractorsFactoryH = new DefaultExtractorsFactory();
            HlsMediaSource hlsSource = null;
            ExtractorMediaSource mediaSourceT = null;
            // Only the last two characters are compared, so "m3u8" and "mp4" are recognised by
            // "u8" and "p4".
            String extension = link.substring(link.length() - 2, link.length());
            extension = extension.toLowerCase();
            DefaultHttpDataSourceFactory linkDataSourceFactory = new DefaultHttpDataSourceFactory(agente);
            if (extension.equals("ts") || extension.equals("ac") || extension.equals("p4") || extension.equals("kv") || extension.equals("p3")) {
                System.out.println("Creo un mediasource");
                ExtractorsFactory extractorsFactoryT = new DefaultExtractorsFactory();
                mediaSourceT = new ExtractorMediaSource(Uri.parse(link), linkDataSourceFactory, extractorsFactoryT, null, null);
                lanzarVideo(null, mediaSourceT);

            } else {
                System.out.println("creo un hlsmediasource");
                hlsSource = new HlsMediaSource(Uri.parse(link), linkDataSourceFactory, handler, null);
                lanzarVideo(hlsSource, null);

            }
        }
    }

    /**
     * Makes the same source choice as playUrl, but first adds each name/value pair as a default
     * request property on a new HTTP factory. The pairs are matched by index, so valueHeaders
     * needs at least as many items as nameHeaders. Any exception, including a shorter value list,
     * is caught and printed before a source is prepared, so nothing plays. Example: names ["A",
     * "B"] with values ["1", "2"] send A: 1 and B: 2 on every request for that stream.
     */
    private static void playUrlWithHeaders(String link, String agente, ArrayList<String> nameHeaders, ArrayList<String> valueHeaders) {
        System.out.println("link: "+link+"ua: "+agente);
        DefaultBandwidthMeter objectTransferListener = new DefaultBandwidthMeter();
        DataSource.Factory dataSourceFactoryH = new DefaultDataSourceFactory(appContext, Util.getUserAgent(appContext, agente), objectTransferListener);
        ExtractorsFactory extractorsFactoryH = new DefaultExtractorsFactory();
        HlsMediaSource hlsSource=null;
        ExtractorMediaSource mediaSourceT=null;
        try {
            String extension = link.substring(link.length() - 2, link.length());
            extension = extension.toLowerCase();
            DefaultHttpDataSourceFactory linkDataSourceFactory = new DefaultHttpDataSourceFactory(agente);
            for (int i = 0; i < nameHeaders.size(); i++) {
                linkDataSourceFactory.setDefaultRequestProperty(nameHeaders.get(i), valueHeaders.get(i));
            }
            if (extension.equals("ts") || extension.equals("ac") || extension.equals("p4") || extension.equals("kv") || extension.equals("p3")) {
                System.out.println("Creo un mediasource");
                ExtractorsFactory extractorsFactoryT = new DefaultExtractorsFactory();
                mediaSourceT = new ExtractorMediaSource(Uri.parse(link), linkDataSourceFactory, extractorsFactoryT, null, null);
                lanzarVideo(null, mediaSourceT);

            } else {
                System.out.println("creo un hlsmediasource");
                hlsSource = new HlsMediaSource(Uri.parse(link), linkDataSourceFactory, handler, null);
                lanzarVideo(hlsSource, null);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Adds pairs to the shared httpDataSourceFactory. It must run after onCreate has created that
     * factory, and valueHeaders must be at least as long as nameHeaders.
     */
    public static void setRequestHeaders(ArrayList<String> nameHeaders, ArrayList<String> valueHeaders){
        for (int i = 0; i < nameHeaders.size(); i++) {
            httpDataSourceFactory.setDefaultRequestProperty(nameHeaders.get(i), valueHeaders.get(i));
        }
    }

    /**
     * Sets the links entry that the cast button and sendWatchLog read and that onPlayerError
     * advances from.
     */
    public static void setCurrentIndex(int i){
        currentIndex=i;
    }

    /**
     * Runs on the background thread that playUrl starts, because downloadText blocks. The JSON
     * must be an object with the string keys "link", "headers" and "UserAgent". A body that is not
     * such an object, or that lacks one of these keys, ends in the catch below and nothing plays.
     */
    private static void playFromJson(String link) {
        try {
            String datos = downloadText(link);

            System.out.println("los datos son " + datos);

            JSONObject reader = new JSONObject(datos);
            String canal = reader.getString("link");
            String nhead = reader.getString("headers");
            String ua = reader.getString("UserAgent");
            Log.d("AutoUpdate", "Datos obtenidos con éxito");
            // headers is a comma-separated list of alternating names and values. Example:
            // "A,1,B,2" gives names [A, B] and values [1, 2]. An odd count leaves the last name
            // with no value.
            String[] valores = nhead.split(",");
            ArrayList<String> namesH = new ArrayList<>();
            ArrayList<String> valuesH = new ArrayList<>();
            for (int j = 0; j < valores.length; j++) {
                if (j % 2 == 1) {
                    valuesH.add(valores[j]);
                } else {
                    namesH.add(valores[j]);
                }
            }
            // The prepare is posted through handler so that it runs on the main thread, where
            // onCreate created both handler and the player.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    playUrlWithHeaders(canal, ua, namesH, valuesH);
                }
            });
        } catch (Exception e) {
            Log.e("AutoUpdate", "Ha habido un error con el JSON", e);
        }
    }

    /**
     * Returns the static list itself, so changes the caller makes affect which links onPlayerError
     * and the cast button use.
     */
    public static ArrayList<String> getLinks(){
        return links;
    }

    /**
     * Registers the activity as the player listener, prepares whichever source is given (the HLS
     * source wins if it is non-null), and starts playback. It runs on every link switch, so
     * addListener is called again each time.
     */
    public static void lanzarVideo(HlsMediaSource hlsMediaSource, MediaSource mediaSource){
        player.addListener((Player.EventListener)appContext);
        if(hlsMediaSource!=null){
            player.prepare(hlsMediaSource);
        }else{
            player.prepare(mediaSource);
        }
        System.out.println("el player es"+player.toString());
        // Gives playerView input focus after the new source is prepared.
        playerView.requestFocus();
        player.setPlayWhenReady(true);
    }
    /**
     * Called from onCreate. Its body is empty, so ads are set up only through MobileAds.initialize
     * and the rewarded-ad calls.
     */
    private void initAds(){
    }

    /**
     * Builds the spinner names in the order of channels, so spinner position i matches
     * channels.get(i). onResponse calls it after the list is filled.
     */
    private void populateChannelSpinner(){
        ArrayList<String> names=new ArrayList<>();
        System.out.println("La lista de canales tiene: "+channels.size());
        for (int i = 0; i < channels.size(); i++) {
            names.add(channels.get(i).getName());
        }
        ArrayAdapter<String> adapter= new ArrayAdapter<>(
                this, R.layout.spinner_item,names);
        channelSpinner.setAdapter(adapter);
    }
      /**
       * Back in the dialog first returns playerView to the main frame through exitFullscreen,
       * which also dismisses the dialog, before the default back handling runs. enterFullscreen
       * needs this dialog, so it must be created before the fullscreen button can be used.
       */
      private void createFullscreenDialog(){
          fullscreenDialog =new Dialog(this,android.R.style.Theme_Black_NoTitleBar_Fullscreen){
              public void onBackPressed(){
                  if(isFullscreen)
                      exitFullscreen();
                  super.onBackPressed();
              }
          };
      }
    /**
     * playerView has to be removed from its current parent before addContentView, because a view
     * can have only one parent at a time. Orientation is locked to sensor landscape while
     * fullscreen.
     */
    private void enterFullscreen(){
        hideSystemUi();
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        ((ViewGroup)playerView.getParent()).removeView(playerView);
        fullscreenDialog.addContentView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_skrink));
        isFullscreen=true;
        fullscreenDialog.show();
    }
    /**
     * Reverses enterFullscreen: it moves playerView back into main_media_frame, frees the
     * orientation to the full sensor, dismisses the dialog and restores the expand icon.
     */
    private void exitFullscreen(){
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        ((ViewGroup)playerView.getParent()).removeView(playerView);
        FrameLayout videoLayout= findViewById(R.id.main_media_frame);
        videoLayout.addView(playerView);
        isFullscreen=false;
        fullscreenDialog.dismiss();
        fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_expand));
    }
    /**
     * The fullscreen button lives inside the player's controller layout, so it is looked up
     * through playerView. Each click toggles according to isFullscreen.
     */
    private void initControls(){
        PlaybackControlView controlerView=playerView.findViewById(R.id.exo_controller);
        fullscreenIcon= controlerView.findViewById(R.id.exo_fullscreen_icon);
        fullscreenButton= controlerView.findViewById(R.id.exo_fullscreen_button);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(!isFullscreen){
                   enterFullscreen();
               }else{
                   exitFullscreen();
               }
            }
        });
    }

    /**
     * The order matters: appContext, links, handler, player and playerView must all be set before
     * the playUrl or playChannel call near the end, because those static methods read them.
     * setupTabs runs after referrerUrl and channelList are read from the intent, so the fragments
     * receive them. The Volley channel request is asynchronous, and onResponse fills the spinner
     * later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_evento);
        appContext = this;
        MobileAds.initialize(this, AdConfig.getAdId("1", this));
        initAds();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        loadingText = findViewById(R.id.txtCargando);
        loadingText.setVisibility(View.INVISIBLE);
        // links starts as an empty list, so the cast button and onPlayerError still find a list
        // when the intent has no "links" extra.
        links = new ArrayList<>();
        rewarded = false;
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        pagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager());
        viewPager=findViewById(R.id.container_serieDetalle);
        TabLayout tabLayout=findViewById(R.id.tabs_serieDetalle);
        tabLayout.setupWithViewPager(viewPager);
        // Default user agent, used when the intent carries no "ua" extra.
        userAgent = "VLC / 3.0.0-git LibVLC / 3.0.0-git";
        appContext = this;
        progressBar=findViewById(R.id.dialog);
        channelSpinner=findViewById(R.id.spinner_canales);
        Volley.newRequestQueue(this).add(new JsonObjectRequest(getString(R.string.urlServer) + "ws_JSONConsultarTvCanales.php", null, this, this));
        // The fullscreen flag is restored under the key "playerFullscreen", the value of
        // KEY_FULLSCREEN.
        if(savedInstanceState!=null){
            resumeWindow= savedInstanceState.getInt(KEY_WINDOW);
            resumePosition=savedInstanceState.getLong(KEY_POSITION);
            isFullscreen=savedInstanceState.getBoolean(KEY_FULLSCREEN);
        }
        if (getIntent().getStringExtra("id") != null) {
            channelId = getIntent().getStringExtra("id");
        }
        if (getIntent().getStringExtra("url") != null) {
            url = getIntent().getStringExtra("url");
        }
        if (getIntent().getStringArrayListExtra("links") != null) {
            links = getIntent().getStringArrayListExtra("links");
        }
        if (getIntent().getStringArrayListExtra("canales") != null) {
            channelList = (ArrayList<Channel>) getIntent().getSerializableExtra("canales");
        }
        if (getIntent().getStringExtra("url_ref") != null) {
            referrerUrl = getIntent().getStringExtra("url_ref");
        }
        if (getIntent().getStringExtra("ta") != null) {
            authToken = getIntent().getStringExtra("ta");
        }
        if (getIntent().getStringExtra("ua") != null) {
            userAgent = getIntent().getStringExtra("ua");
        }
        // Built after the "ua" override, so the shared factory uses the final user agent.
        httpDataSourceFactory=new DefaultHttpDataSourceFactory(userAgent);
        setupTabs();
        prerrolAdLoaded=false;
        // currentIndex is static and could keep a value from an earlier instance, so it is reset
        // before playback starts.
        currentIndex =0;
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        handler= new Handler();
        DefaultBandwidthMeter bmdCalculator= new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory calculador= new AdaptiveTrackSelection.Factory(bmdCalculator);
        player=ExoPlayerFactory.newSimpleInstance(this,new DefaultTrackSelector(calculador),new DefaultLoadControl());
        playerView = findViewById(R.id.player_view_evento);
        PlaybackControlView controlerView=playerView.findViewById(R.id.exo_controller);
        castButton = controlerView.findViewById(R.id.cast);
        castButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Hands field 0 of the current links entry to another app with ACTION_VIEW and
                    // the type "video/mp4". Empty links, a malformed entry or a failed
                    // startActivity shows the retry toast instead.
                    final String linkplay = links.get(currentIndex).split("¿")[0];
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkplay));
                    intent.setDataAndType(Uri.parse(linkplay), "video/mp4");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(appContext, "Intenta de nuevo", Toast.LENGTH_LONG).show();
                }
            }
        });
        aspectButton=controlerView.findViewById(R.id.cambiar_aspect);
        aspectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks alternate between resizeModes[1] and resizeModes[0], starting with index
                // 1.
                playerView.setResizeMode(resizeModes[aspectToggled ? 0 : 1]);
                aspectToggled=!aspectToggled;
            }
        });
        createFullscreenDialog();
        initControls();
        playerView.setPlayer(player);

        DefaultBandwidthMeter objectTransferListener = new DefaultBandwidthMeter();
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, userAgent), objectTransferListener);
        extractorsFactory = new DefaultExtractorsFactory();
        // A "url" extra takes precedence; only without it does playback start from entry 0 of
        // links.
        if (url != null) {
            playUrl(url, userAgent);
        }else{
            playChannel(0,null,null,null,null);
        }

        loadRewardedAd();
        decorView = getWindow().getDecorView();
        // When the fullscreen flag is cleared, meaning the bars have appeared, they are shown and
        // then hidden again after uiHideDelay ms (3000). Any other change hides them at once. Each
        // appearance posts its own delayed hide on a new Handler.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i){
                if ((i & View.SYSTEM_UI_FLAG_FULLSCREEN)==0){
                   showSystemUi();
                   new Handler().postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           hideSystemUi();
                       }
                   },uiHideDelay);
                }else{
                    hideSystemUi();
                }
            }
        });
    }
    /**
     * onRewardedVideoAdLoaded shows the ad as soon as it is loaded, so it appears without any user
     * action.
     */
    private void loadRewardedAd(){
        rewardedVideoAd.loadAd(AdConfig.getAdId("4", this),new AdRequest.Builder().build());
    }
    /**
     * Hides the status and navigation bars in immersive mode, while the layout flags keep the
     * content laid out as if the bars were absent.
     */
    private void hideSystemUi(){
        getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            |View.SYSTEM_UI_FLAG_FULLSCREEN
                            |View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            |View.SYSTEM_UI_FLAG_IMMERSIVE
                            |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
    /**
     * Keeps only the layout flags, so the bars reappear without the content being resized under
     * them.
     */
    private void showSystemUi(){
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

    }

    /**
     * Releases the player. The static player and playerView fields keep pointing at these objects
     * until the next onCreate replaces them.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();
        player.release();
        rewardedVideoAd.destroy(this);
    }
    /**
     * Pauses playback while the activity is not in the foreground and forwards the pause to the
     * rewarded ad.
     */
    @Override
    protected void onPause(){
        super.onPause();
        if (player != null)player.setPlayWhenReady(false);
        rewardedVideoAd.pause(this);
    }
    /**
     * Resumes playback, and with it the start of any source already prepared, and forwards the
     * resume to the rewarded ad.
     */
    @Override
    protected void onResume(){
        super.onResume();
        if (player != null)player.setPlayWhenReady(true);
        rewardedVideoAd.resume(this);
    }

    /**
     * Marks the reward as earned, so the closing toast is skipped.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        rewarded=true;
        Toast.makeText(TvPlayerEvento.this,"Muchas Gracias! " + new String(Character.toChars(0x1F601)),Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * rewarded is reset only in onCreate, so once an ad has been rewarded, later closes in the
     * same activity show no toast.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        if(!rewarded){
            Toast.makeText(TvPlayerEvento.this,new String(Character.toChars(0x1F61E)) + " Perdiste la opotunidad de apoyarnos " + new String(Character.toChars(0x1F61E)),Toast.LENGTH_LONG).show();
            }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {}

    /**
     * Shows the ad immediately when loading completes, after checking that it is really loaded.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        if(rewardedVideoAd.isLoaded()){
            rewardedVideoAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }
    /**
     * Adds two tabs in a fixed order, details and then options, each receiving its intent value as
     * an argument. The adapter is set on the pager only after both fragments are added.
     */
    void setupTabs() {
        DetailsFragment df = new DetailsFragment();
        Bundle b = new Bundle();
        b.putString("url_ref", referrerUrl);
        df.setArguments(b);
        pagerAdapter.addFragment(df, "Detalles");

        ChangeChannelFragment cf = new ChangeChannelFragment();
        Bundle b2 = new Bundle();
        b2.putSerializable("canales", channelList);
        cf.setArguments(b2);
        pagerAdapter.addFragment(cf, "Opciones");

        viewPager.setAdapter(pagerAdapter);
    }
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}
    @Override
    public void onSeekProcessed() {}
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {}
    /**
     * The progress bar and the loading text are visible only in the buffering state and hidden in
     * every other state.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        progressBar.setVisibility(playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.INVISIBLE);
        loadingText.setVisibility(playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.INVISIBLE);
    }
    @Override
    public void onLoadingChanged(boolean isLoading) {}
    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}
    @Override
    public void onRepeatModeChanged(int repeatMode) {}
    @Override
    public void onPositionDiscontinuity(int positionDiscontinuityReason) {}
    /**
     * Fallback on playback error. The watch log is sent before currentIndex is incremented, so it
     * reports the link that failed. Example: the link at index 0 fails, so the log carries
     * position 1 and index 1 is tried next. After the last link, a dialog is shown and its OK
     * button finishes the activity. sendWatchLog's request runs in the background; this handler
     * does not wait for it before switching links.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        sendWatchLog(this);
        currentIndex++;
        if(currentIndex<links.size()){
            System.out.println("valor de I: "+currentIndex);
            playChannel(currentIndex,null,null,null,null);
        }else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setTitle("Error!");
            alertDialogBuilder.setMessage("Verifica tu conexión a internet.");
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }
    @Override
    public void onErrorResponse(VolleyError error) {}
    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}
    /**
     * Reads the "tvCanales" array and appends one Channel per element. Fields come from optString,
     * so a missing key becomes an empty string. If the array is absent, optJSONArray gives null,
     * obj.length() throws inside the try, and the spinner is not filled. channels is never
     * cleared, so each reply adds to the list.
     */
    @Override
    public void onResponse(JSONObject response) {
        JSONArray obj = response.optJSONArray("tvCanales");
        try {
            for (int i = 0; i < obj.length(); i++) {
                Channel channel = new Channel();
                JSONObject elem = obj.getJSONObject(i);
                channel.setName(elem.optString("nombre"));
                channel.setUri(elem.optString("uri"));
                channel.setImage(elem.optString("img"));
                channel.setGenreName(elem.optString("nombregenero"));
                channel.setId(elem.optString("id"));
                channels.add(channel);
            }
            populateChannelSpinner();
        } catch (Exception e) {

        }
    }
    public String sendWatchLog(Context context){
        // Sends a playback log request for the current link in the background. The response is
        // not waited for, so the result is null.
        final String ida= FirebaseInstanceId.getInstance().getToken();
        // The key value is derived from the Firebase instance token through ParamDecoder and sent
        // as the "tk" parameter.
        final String tokenk= ParamDecoder.decode(getString(R.string.secretK),ida).getValue();
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Network state is read on the calling thread; the worker thread only checks this
        // snapshot.
        final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Read now, as the error handler moves currentIndex on while the request runs.
        final int index = currentIndex;
        Callable<String> callable= new Callable<String>() {
            @Override
            public String call() throws Exception {
                if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                    StringBuilder result = new StringBuilder();
                    try {
                        System.out.println("El ide es " + channelId);
                        System.out.println("revisar: " + links.get(index).split("¿")[2]);
                        // ch is field 2 of the entry at index, ches is authToken followed by index
                        // + 1, and tp is fixed at 4. Example: with index 2, ches ends in "3".
                        URL cachePath = new URL(getString(R.string.urlServer) + "log.php?ch=" + links.get(index).split("¿")[2] + "&ches=" + authToken + (index + 1) + "&tk=" + tokenk+"&tp=4" );
                        HttpURLConnection urlConnection = (HttpURLConnection) cachePath.openConnection();
                        urlConnection.setRequestProperty("User-Agent", "Android-device");
                        urlConnection.setReadTimeout(15000);
                        urlConnection.setConnectTimeout(15000);
                        urlConnection.setRequestMethod("GET");
                        urlConnection.setRequestProperty("Content-type", "application/json");
                        urlConnection.connect();
                        if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            BufferedInputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                            String line;
                            while ((line = bufferedReader.readLine()) != null) {
                                result.append(line);
                            }
                        }
                        urlConnection.disconnect();
                        return result.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        };
        FutureTask<String> futureTask= new FutureTask<>(callable);
        new Thread(futureTask).start();
        return null;
    }
    /**
     * Hides the system bars again whenever the window regains focus, for example after a dialog or
     * an ad closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus)
            hideSystemUi();
    }
}

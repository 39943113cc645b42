/*
 * Shows a list of channels as rows of name and logo, and switches to the chosen channel from the
 * screen hosting the list. Tapping a name hands the channel id to
 * ChannelListAdapter.requestClientIp and closes the host. That call then runs on
 * ChannelListAdapter's static queue, context and selectedChannel, so a ChannelListAdapter must
 * have been built first. Tapping a logo instead fetches the channel's link string on a worker
 * thread, parses it into the channel, starts PlayerKotlinActivity with the links, closes the host
 * and requests an interstitial ad. The context passed in must be an Activity, since both paths
 * cast it.
 */
package com.app.lotsapp.LotsTV_V2.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.lotsapp.LotsTV_V2.Channel;
import com.app.lotsapp.LotsTV_V2.R;
import com.app.lotsapp.LotsTV_V2.utils.AdConfig;
import com.app.lotsapp.PlayerKotlinActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

public class ChangeChannelAdapter extends RecyclerView.Adapter<ChangeChannelAdapter.ChangeChannelHolder> {
    private List<Channel> channels;
    /**
     * Holds only the channel bound last; the click listeners read channels.get(position) instead,
     * so they act on their own row.
     */
    private Channel currentChannel;
    private Context context;
    /**
     * Shared by every instance and replaced on each setupAds call; the listener reads this field
     * rather than a captured reference.
     */
    static InterstitialAd interstitialAd;

    public ChangeChannelAdapter(Context context, List<Channel> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public ChangeChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cambia_canal, parent, false);
        return new ChangeChannelHolder(view);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final ChangeChannelHolder holder, final int position) {
        currentChannel = channels.get(position);
        holder.nameText.setText(currentChannel.getName());
        loadImage(currentChannel.getLogo(), holder);

        holder.nameText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    // position is the value captured when the row was bound, so the tap acts on
                    // the channel that was in that slot at bind time.
                    ChannelListAdapter.requestClientIp(channels.get(position).getId());
                    ((Activity) context).finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        holder.logoImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                final Channel canal = channels.get(position);
                // The request blocks its thread, up to about 15 s to connect plus 15 s to read, so
                // it runs off the main thread and the player is started back on it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The result is null with no network or on error.
                        final String links = ChannelListAdapter.fetchChannelLinks(context, canal.getId());
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    System.out.println("links: " + links);
                                    // parseChannelLinks replaces the channel's links before
                                    // parsing, and a null result makes its split throw inside its
                                    // own try. In that case it shows the toast and the player
                                    // below is still started with an empty list.
                                    ChannelListAdapter.parseChannelLinks(links, canal, context);
                                    Intent intent = new Intent(view.getContext(), PlayerKotlinActivity.class);
                                    intent.putStringArrayListExtra("links", canal.getLinks());
                                    view.getContext().startActivity(intent);
                                    ((Activity) context).finish();
                                    // Runs after finish(); the ad or the dialog is built on this
                                    // same Activity object.
                                    setupAds(context);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }

    public static void setupAds(final Context context) {
        // Key "1" supplies the id passed to MobileAds.initialize and key "2" the interstitial unit
        // id.
        MobileAds.initialize(context, AdConfig.getAdId("1", context));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(AdConfig.getAdId("2", context));
        // Loading starts before the id check and before the listener below is attached.
        interstitialAd.loadAd(adRequest);
        // Only the expected ad unit ids are accepted; anything else means the app was tampered with
        if (interstitialAd.getAdUnitId().equals("ca-app-pub-0000000000000000/0000000000") || interstitialAd.getAdUnitId().equals("ca-app-pub-3940256099942544/1033173712")) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The ad is shown as soon as it loads; nothing waits for it here, because the
                    // player was already started by the caller.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {

                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }
            });
        } else {
            showMessageDialog(context, "La aplicación fue modificada, por lo cual no puede ser usada. \n Si tienes dudas contáctanos en nuestros grupos de Facebook, Telegram o Whatsapp");
        }

    }

    /**
     * Uses the Material alert theme on API 21 and later and the default theme below it; the
     * positive button only dismisses the dialog.
     */
    public static void showMessageDialog(final Context context, String mensaje) {

        AlertDialog.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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




    /**
     * Shows a half-size thumbnail first, cross-fades to the cropped logo, and caches both the
     * source and the transformed image on disk.
     */
    public void loadImage(String imageUrl, ChangeChannelHolder holder) {
        System.out.println("la imagen es: " + imageUrl);
        Glide.with(context)
                .load(imageUrl)
                .thumbnail(0.5f)
                .centerCrop()
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.logoImage);
    }

    /**
     * Looks up the row's name and logo views once, when the row is created, so rebinding reuses
     * them.
     */
    public static class ChangeChannelHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView logoImage;

        public ChangeChannelHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.nombre_canal);
            logoImage = itemView.findViewById(R.id.img_canal);
        }
    }
}

/*
 * Shows the saved favourite images as a three-column grid and opens the full-screen viewer when
 * one is tapped. The favourites are read from FavouritesDatabase in onCreate, and that same list
 * object backs both the adapter and the intent sent to ViewImageActivity. A tap records its
 * position and then does one of two things. It either shows the interstitial ad and leaves the
 * viewer to the ad listener, or it opens the viewer at once. openLater and selectedPosition are
 * the state shared between the click handler and the ad listener, so onCreate must have run before
 * any tap is handled.
 */
package com.bradalix.wpiphone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.bradalix.wpiphone.utils.FavouritesDatabase;

import java.util.ArrayList;

public class FavouriteActivity extends AppCompatActivity {

    private RecyclerView imageList;
    private FavouritesDatabase imageStore;
    private ArrayList<String> imagePaths;
    private InterstitialAd interstitialAd;
    /**
     * Set only after an ad was shown for a tap; the ad listener clears it before opening the
     * viewer, so one tap opens at most one viewer.
     */
    private boolean openLater = false;
    /**
     * Index into imagePaths of the last tapped cell, written by the click handler and read when
     * the viewer is opened, possibly later from the ad listener.
     */
    private int selectedPosition = 0;

    private void loadInterstitialAd() {
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Returns true only when isLoaded() reports true and show() has been called. A false result
     * means the caller must open the viewer itself.
     */
    private boolean showInterstitialAd() {
        if (!this.interstitialAd.isLoaded()) {
            return false;
        }
        this.interstitialAd.show();
        return true;
    }

    /**
     * Reads imagePaths and selectedPosition when called, not when the tap happened; the whole list
     * travels with the index so the receiver gets every favourite, not only the tapped one.
     */
    private void openImageViewer() {
        Intent intent = new Intent(this, ViewImageActivity.class);
        intent.putStringArrayListExtra("listdata", this.imagePaths);
        intent.putExtra("pos", this.selectedPosition);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.favouriteactivity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.imageList = (RecyclerView) findViewById(R.id.imagelist);
        setSupportActionBar(toolbar);
        this.imageStore = new FavouritesDatabase(getApplicationContext());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        this.imageList.setLayoutManager(gridLayoutManager);
        // The gap between cells is the dimension resource two converted to pixels for the device's
        // density.
        this.imageList.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.two)));
        this.imagePaths = this.imageStore.getFavourites();
        // The adapter stores a reference to imagePaths rather than a copy, so the grid and the
        // viewer intent read the same entries.
        this.imageList.setAdapter(new FavouriteAdapter(getApplicationContext(), this.imagePaths));
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.intertialaddunit));
        // The listener is attached before the first load so that both the onAdClosed callback and
        // load failures reach it.
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // Only a tap that showed the ad sets openLater, so a close that was not preceded
                // by such a tap does nothing here.
                if (FavouriteActivity.this.openLater) {
                    FavouriteActivity.this.openLater = false;
                    FavouriteActivity.this.openImageViewer();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // A failed load while a tap is pending also opens the viewer, so the tap is not
                // left waiting on an ad that will not show.
                if (FavouriteActivity.this.openLater) {
                    FavouriteActivity.this.openLater = false;
                    FavouriteActivity.this.openImageViewer();
                }
            }
        });
        loadInterstitialAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home item is the up arrow enabled in onCreate; it simply finishes this activity,
        // returning to whichever activity started it.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Binds each stored path to a grid cell; it keeps the caller's list, so any change to that
     * list shows only after the adapter is notified.
     */
    public class FavouriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater inflater;
        ArrayList<String> images;

        public FavouriteAdapter(Context context, ArrayList<String> arrayList) {
            this.inflater = LayoutInflater.from(context);
            this.images = arrayList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new FavouriteViewHolder(this.inflater.inflate(R.layout.griditem, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final FavouriteViewHolder favouriteViewHolder = (FavouriteViewHolder) viewHolder;
            // Glide loads the path into the cell's image, and the listener hides that cell's
            // spinner whether loading succeeds or fails; returning false from both callbacks lets
            // Glide still set the image or error drawable on the view itself.
            Glide.with(FavouriteActivity.this.getApplicationContext()).load(this.images.get(position)).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean fromCache, boolean firstResource) {
                    favouriteViewHolder.progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onException(Exception exception, String model, Target<GlideDrawable> target, boolean firstResource) {
                    favouriteViewHolder.progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(favouriteViewHolder.icon);
        }

        @Override
        public int getItemCount() {
            return this.images.size();
        }

        class FavouriteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView icon;
            ProgressBar progressBar;

            public FavouriteViewHolder(View view) {
                super(view);
                this.icon = (ImageView) view.findViewById(R.id.rowIcon);
                this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // The position is stored before the ad check because both branches, the immediate
                // open and the deferred one in the ad listener, read it from the field.
                FavouriteActivity.this.selectedPosition = getAdapterPosition();
                // If the ad was shown, opening waits for onAdClosed; otherwise, for example on
                // taps before the ad has finished loading, the viewer opens straight away.
                if (FavouriteActivity.this.showInterstitialAd()) {
                    FavouriteActivity.this.openLater = true;
                } else {
                    FavouriteActivity.this.openImageViewer();
                }
            }
        }
    }
}

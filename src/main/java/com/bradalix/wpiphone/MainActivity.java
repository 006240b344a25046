/*
 * Hosts the main image grid, a navigation drawer and a frame for fragments stacked over its
 * contents. Drawer items swap the grid between two AppConfig path lists, add an OnlineFragment,
 * open FavouriteActivity, or launch share, rate and store intents. Opening an image runs through
 * openImageAt, which stores the list and position in fields. It then either shows the interstitial
 * ad, deferring the viewer to the ad listener, or starts ViewImageActivity at once. The storage
 * permission state lives in AppConfig.permissionGranted. checkStoragePermission sets it first in
 * onCreate, and onRequestPermissionsResult overwrites it with the user's answer.
 */
package com.bradalix.wpiphone;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    private RecyclerView imageList;
    private ArrayList<String> imagePaths;
    private InterstitialAd interstitialAd;
    private MainGridAdapter adapter;
    /**
     * True only between showing the ad from openImageAt and the listener callback that opens the
     * viewer.
     */
    private boolean openLater = false;
    /**
     * Position within imagePaths of the image to open; openImageViewer reads it, possibly only
     * after the ad closes.
     */
    private int selectedPosition = 0;

    /**
     * Removes just the top back-stack entry, so with two fragments added the first still remains;
     * with an empty stack nothing happens, and the pop itself is enqueued and completes after this
     * method returns.
     */
    private void popFragmentBackStack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
    }

    private void rateApp() {
        String pkg = getPackageName();
        // The market scheme is tried first; when no installed app handles it, startActivity throws
        // ActivityNotFoundException and the same details page is opened as a web address instead.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }

    private void shareApp() {
        // A plain-text ACTION_SEND intent started directly, without a chooser wrapper around it.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey guys look at this awesome HD Nature Wallpapers Image App, Please download and review it.==> https://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    private void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private boolean showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            return true;
        }
        return false;
    }

    private void openImageViewer() {
        Intent intent = new Intent(this, ViewImageActivity.class);
        intent.putStringArrayListExtra("listdata", imagePaths);
        intent.putExtra("pos", selectedPosition);
        startActivity(intent);
    }

    /**
     * imagePaths is cleared, then pointed at the AppConfig.getImagePaths list, and replaceImages
     * copies that list's entries into the adapter's own list and redraws the grid.
     */
    private void showNewHairImages() {
        imagePaths.clear();
        imagePaths = AppConfig.getImagePaths();
        adapter.replaceImages(imagePaths);
    }

    /**
     * Same steps as showNewHairImages but with AppConfig.getKidsImagePaths; afterwards imagePaths
     * refers to that list until a grid tap sets it to the adapter's list.
     */
    private void showRandomImages() {
        imagePaths.clear();
        imagePaths = AppConfig.getKidsImagePaths();
        adapter.replaceImages(imagePaths);
    }

    /**
     * Adds rather than replaces, so the fragment is layered over whatever fl_replaceFrame already
     * holds and popping the back stack uncovers it again; the class name serves as both tag and
     * back-stack name, and each call adds a new instance even if one of that class is already
     * shown.
     */
    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_replaceFrame, fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName())
                .commit();
    }

    /**
     * The list and index are stored first because the viewer may only be started later from the ad
     * listener; for example tapping the fifth cell passes 4, and if the ad is loaded it is shown
     * and openLater set, otherwise the viewer opens at index 4 right away.
     */
    public void openImageAt(ArrayList<String> arrayList, int position) {
        selectedPosition = position;
        imagePaths = arrayList;
        if (showInterstitialAd()) {
            openLater = true;
        } else {
            openImageViewer();
        }
    }

    /**
     * Check permission for marshmellow and above versions.
     */
    public boolean checkStoragePermission() {
        // Below API 23 permissions are granted at install time, so the method returns true without
        // asking.
        if (Build.VERSION.SDK_INT >= 23) {
            int hasPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasPermission != PackageManager.PERMISSION_GRANTED){
                // Only write permission is checked, but both are requested with request code 1;
                // the answer arrives later in onRequestPermissionsResult, so false here means not
                // granted yet rather than finally refused.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.nav_fav) {
            startActivity(new Intent(getApplicationContext(), FavouriteActivity.class));
        } else if (itemId == R.id.nav_newhair) {
            // Both grid lists first pop one fragment level so the refilled grid is not hidden,
            // while the latest item instead stacks a fragment on top.
            popFragmentBackStack();
            showNewHairImages();
        } else if (itemId == R.id.nav_random) {
            popFragmentBackStack();
            showRandomImages();
        } else if (itemId == R.id.nav_latest) {
            showFragment(new OnlineFragment());
        } else if (itemId == R.id.nav_share) {
            shareApp();
        } else if (itemId == R.id.nav_rate) {
            rateApp();
        } else if (itemId == R.id.nav_more) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as selected; an id not matched above just closes
        // the drawer.
        return true;
    }

    @Override
    public void onBackPressed() {
        // A stacked fragment is dismissed before the drawer is considered, so back first removes
        // fragments one at a time, then closes an open drawer, and only then leaves the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        imageList = (RecyclerView) findViewById(R.id.imagelist);
        setSupportActionBar(toolbar);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        imageList.setLayoutManager(gridLayoutManager);
        imageList.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.two)));
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        // A non-null list is needed before showNewHairImages runs at the end of onCreate, because
        // that method calls clear on it.
        imagePaths = new ArrayList<>();
        adapter = new MainGridAdapter(getApplicationContext(), imagePaths);
        imageList.setAdapter(adapter);

        // If a request was just made this is false until onRequestPermissionsResult overwrites it
        // with the user's answer.
        AppConfig.permissionGranted = checkStoragePermission();

        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        this.interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.intertialaddunit));
        // The listener is attached before the first load so that both the onAdClosed callback and
        // load failures reach it.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                if (openLater) {
                    openLater = false;
                    openImageViewer();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (openLater) {
                    openLater = false;
                    openImageViewer();
                }
            }
        });
        loadInterstitialAd();
        // Called last because it needs both imagePaths and the adapter created above; it fills the
        // grid with the default list.
        showNewHairImages();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result decides, and that is WRITE_EXTERNAL_STORAGE, the first permission
        // requested; an empty array, which the platform passes when the request is interrupted,
        // counts as not granted, and the request code is not checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            AppConfig.permissionGranted = true;
        } else {
            AppConfig.permissionGranted = false;
        }
    }

    /**
     * Keeps one list object for its whole lifetime; content changes go through replaceImages,
     * which copies entries in rather than swapping the reference.
     */
    private class MainGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater inflater;
        ArrayList<String> images;

        private MainGridAdapter(Context context, ArrayList<String> arrayList) {
            inflater = LayoutInflater.from(context);
            images = arrayList;
        }

        /**
         * Copying means a later reassignment of imagePaths leaves the grid untouched; the argument
         * must be a different list from images, since clearing first would otherwise leave nothing
         * to add, and notifyDataSetChanged then rebinds every visible cell.
         */
        private void replaceImages(ArrayList<String> arrayList) {
            images.clear();
            images.addAll(arrayList);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new MainGridViewHolder(inflater.inflate(R.layout.griditem, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            MainGridViewHolder mainGridViewHolder = (MainGridViewHolder) viewHolder;
            // Uses the application context, so the Glide request follows the application's
            // lifecycle rather than this activity's.
            Glide.with(getApplicationContext()).load(images.get(position)).into(mainGridViewHolder.icon);
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        class MainGridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView icon;
            ProgressBar progressBar;

            public MainGridViewHolder(View view) {
                super(view);
                this.icon = (ImageView) view.findViewById(R.id.rowIcon);
                this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // An earlier openImageAt may have pointed imagePaths at another list, so the
                // viewer is handed this grid's own list, the one the position belongs to.
                openImageAt(images, getAdapterPosition());
            }
        }
    }
}

/*
 * Shows the images whose paths arrive in the launching intent as a swipeable pager starting at a
 * given index, with controls to move between pages, toggle a favourite, share, save, set the
 * wallpaper, or tap for a zoomable view. Share, save, wallpaper and zoom all run through
 * ImageFetchTask: a click sets the action field, a new task captures it, loads the full bitmap on
 * a worker thread and then calls the matching method on the main thread. Favourite state is kept
 * in FavouritesDatabase, keyed by the current page's path. A banner ad loads at once, and an
 * interstitial is requested five seconds after creation.
 */
package com.bradalix.wpiphone;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.bradalix.wpiphone.utils.FavouritesDatabase;
import com.bradalix.wpiphone.utils.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class ViewImageActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private Toolbar toolbar;
    private ImageView previousButton, nextButton,
            shareButton,saveButton, favouriteButton;

    /**
     * Shown while an interstitial loads, and dismissed by the ad listener on load or on failure.
     */
    ProgressDialog progressDialog;
    private TextView wallpaperButton;
    private TextView doneButton;
    /**
     * Zoom overlay: zoomLayout holds zoomImage and stays visible until doneButton hides it.
     */
    private TouchImageView zoomImage;
    private RelativeLayout zoomLayout;
    /**
     * One-time hint, hidden once the isfirst preference is true.
     */
    private RelativeLayout understandLayout;


    /**
     * The list from the intent extra; the pager adapter indexes this same list.
     */
    private ArrayList<String> imagePaths;
    private FavouritesDatabase favouriteStore;

    /**
     * Set just before each fetch task starts; the task keeps the value it was started with and
     * acts on it when its bitmap arrives.
     */
    private String action="";
    private InterstitialAd interstitialAd;

    private ImagePagerAdapter adapter;
    private Handler handler;
    /**
     * Requests the interstitial; posted once in onCreate and removed in onPause.
     */
    private Runnable adRunnable;


    /**
     * Looks up the current page's path in the favourites store and shows the filled or empty icon
     * to match; it needs the adapter set and at least one path.
     */
    private void updateFavouriteIcon(){

        String currentPath= adapter.getPath(viewPager.getCurrentItem());

        if(favouriteStore.isFavourite(currentPath))
            favouriteButton.setImageResource(R.drawable.favorite);
        else
            favouriteButton.setImageResource(R.drawable.unfavourite);
    }

    /**
     * Replaces the system wallpaper with the bitmap; an IOException shows a failure toast instead.
     */
    private void setAsWallpaper(Bitmap bitmap){


        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        try {
            wallpaperManager.setBitmap(bitmap);

            Toast.makeText(getApplicationContext(), "Wallpaper set Successfully", Toast.LENGTH_LONG).show();

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Wallpaper could not be set", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Indeterminate dialog; it is cancelable, so Back can close it if the ad never answers.
     */
    private void showProgress(){

        progressDialog=ProgressDialog.show(this, "", "Please wait...", true);
        progressDialog.setCancelable(true);
    }

    /**
     * Writes the bitmap into a folder on external storage under a name built from the current
     * time, e.g. HD Nature Wallpapers12345.jpg at 12345 ms. It then asks the media scanner to
     * index the file so gallery apps list it. Any exception shows a failure toast.
     */
    private void saveImage(Bitmap bitmap)
    {
        File myDir = new File(Environment.getExternalStorageDirectory().toString()+"/"+"HD Nature Wallpapers");
        // mkdirs returns false when the folder already exists; the result is not needed.
        myDir.mkdirs();
        String fname = "HD Nature Wallpapers" +System.currentTimeMillis()+".jpg";
        File file = new File (myDir, fname);
        // Deleting and then creating leaves an empty file under the chosen name before writing.
        if (file.exists ())
            file.delete ();
        try {
            if(!file.exists())
                file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 10 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 10, out);
            out.close();

            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.fromFile(file));
            sendBroadcast(mediaScanIntent);

            Toast.makeText(getApplicationContext(),"Image saved successfully", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),"Image could not be saved", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the wait dialog and starts an ad request; the ad listener dismisses the dialog and
     * shows the ad when it loads.
     */
    private void showInterstitial(){

        showProgress();
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Writes the bitmap to external storage the same way as saveImage, without a media scan, then
     * offers it through a share chooser. If writing fails, a toast is shown and no share intent is
     * sent.
     */
    private void shareImage(Bitmap bitmap){

        File myDir = new File(Environment.getExternalStorageDirectory().toString()+"/"+"HD Nature Wallpapers");
        myDir.mkdirs();

        String fname = "HD Nature Wallpapers" +System.currentTimeMillis()+".jpg";
        File file = new File (myDir, fname);

        if (file.exists ())
            file.delete ();

        try {

            if(!file.exists())
                file.createNewFile();

            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 10, out);

            out.close();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image could not be shared", Toast.LENGTH_LONG).show();
            return;
        }

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        // A content: URI from the manifest's FileProvider, which the receiving app may read.
        Uri shareUri = FileProvider.getUriForFile(this, getPackageName()+".fileprovider", file);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, shareUri);
        // Lets the chosen app read the content URI without holding storage permission.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent chooser = Intent.createChooser(share, "Share image using");

        startActivity(chooser);
    }
    /**
     * The overlay covers the pager until doneButton hides it.
     */
    private void showZoomedImage(Bitmap bitmap){

        zoomImage.setImageBitmap(bitmap);
        zoomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){

            // The toolbar's up arrow just finishes this activity.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows the interstitial only if it has finished loading, and reports whether it did.
     */
    private boolean showAdIfReady(){

        if(interstitialAd.isLoaded()){
            interstitialAd.show();
            return true;
        }
        return false;
    }

    /**
     * Cancels a pending ad request; nothing posts it again, so leaving within the first five
     * seconds means no interstitial for this activity instance.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(handler!=null){
            handler.removeCallbacks(adRunnable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.gifviewfragment);

        viewPager= (ViewPager) findViewById(R.id.pager);

        previousButton= (ImageView) findViewById(R.id.iconpre);

        nextButton= (ImageView) findViewById(R.id.iconnext);
        shareButton= (ImageView) findViewById(R.id.imgshare);
        saveButton= (ImageView) findViewById(R.id.imgsave);

        favouriteButton= (ImageView) findViewById(R.id.favourite);

        wallpaperButton= (TextView) findViewById(R.id.setWallpaper);

        zoomLayout= (RelativeLayout) findViewById(R.id.rlviewzoom);

        doneButton= (TextView) findViewById(R.id.txtdone);
        zoomImage= (TouchImageView) findViewById(R.id.imgzoom);

        understandLayout= (RelativeLayout) findViewById(R.id.textzoomunderstand);


        favouriteStore= new FavouritesDatabase(getApplicationContext());

        toolbar= (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle bundle= getIntent().getExtras();

        imagePaths= getIntent().getStringArrayListExtra("listdata");

        // getInt returns 0 when pos is absent, which opens the first page.
        final int pos= bundle.getInt("pos");

        adapter= new ImagePagerAdapter(getApplicationContext(), imagePaths);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(pos);
        // The page change listener below only sees later pages.
        updateFavouriteIcon();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateFavouriteIcon();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only moves back when not already on the first page.
                int position= viewPager.getCurrentItem();
                if(position>0)
                viewPager.setCurrentItem(position-1);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For a valid position the size check always passes; on the last page, say
                // position 9 of 10, ViewPager clamps setCurrentItem(10) back to 9, so nothing
                // changes.
                int position= viewPager.getCurrentItem();
                if(imagePaths.size()>position)
                viewPager.setCurrentItem(position+1);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Share and save write to external storage, so both need
                // AppConfig.permissionGranted; otherwise only a toast appears.
                if(AppConfig.permissionGranted){

                    if(AppConfig.permissionGranted){
                        action="share";
                        new ImageFetchTask().execute(adapter.getPath(viewPager.getCurrentItem()));

                    }else
                        Toast.makeText(getApplicationContext(), "Permission is not granted", Toast.LENGTH_SHORT).show();
                }else
                    Toast.makeText(getApplicationContext(), "Permission is not granted", Toast.LENGTH_SHORT).show();

            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(AppConfig.permissionGranted){
                    action="save";
                    new ImageFetchTask().execute(adapter.getPath(viewPager.getCurrentItem()));

                }else {
                    Toast.makeText(getApplicationContext(), "Permission is not granted", Toast.LENGTH_SHORT).show();
                }
            }
        });

        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is not cancelable, so only Ok or Cancel closes it; Ok fetches the
                // current page's bitmap for the wallpaper.
                AlertDialog.Builder builder= new AlertDialog.Builder(ViewImageActivity.this);
                builder.setCancelable(false);
                builder.setTitle("Set Wallpaper");

                builder.setMessage("Are you sure to set the image as a wallpaper?");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        action="wall";
                        new ImageFetchTask().execute(adapter.getPath(viewPager.getCurrentItem()));

                    }
                }).setNegativeButton("Cancel ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog= builder.create();
                alertDialog.show();

            }
        });

        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the current path in the favourites store and updates the icon first; the
                // store is keyed by the path string.
                String path= adapter.getPath(viewPager.getCurrentItem());
                if(favouriteStore.isFavourite(path)){
                    favouriteButton.setImageResource(R.drawable.unfavourite);
                    favouriteStore.removeFavourite(adapter.getPath(viewPager.getCurrentItem()));
                }else{
                    favouriteButton.setImageResource(R.drawable.favorite);
                    favouriteStore.addFavourite(adapter.getPath(viewPager.getCurrentItem()));
                }


            }
        });

        // The isfirst flag defaults to false, so the hint shows on every visit until it is tapped
        // once; commit writes it synchronously.
        final SharedPreferences sharedPreferences= getSharedPreferences("data", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor= sharedPreferences.edit();

       if(sharedPreferences.getBoolean("isfirst", false)){
            understandLayout.setVisibility(View.GONE);
        }
        else {

            understandLayout.setVisibility(View.VISIBLE);
        }

        understandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                understandLayout.setVisibility(View.GONE);
                editor.putBoolean("isfirst", true);
                editor.commit();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                zoomLayout.setVisibility(View.GONE);
            }
        });

        handler=new Handler();

        ((AdView)findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());

        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.intertialaddunit));

        // On load the wait dialog closes and the ad is shown at once; a failed load only closes
        // the dialog.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if(progressDialog!=null)
                progressDialog.dismiss();

                showAdIfReady();

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if(progressDialog!=null)
                    progressDialog.dismiss();
            }
        });

        handler=new Handler();
        adRunnable= new Runnable() {
            @Override
            public void run() {

                showInterstitial();
            }
        };
        // The interstitial request starts five seconds after creation, once per activity instance.
        handler.postDelayed(adRunnable, 5000);


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * One page per path: instantiateItem inflates a page, adds it to the container and returns the
     * view itself as the page key. isViewFromObject compares that key by identity, and destroyItem
     * removes it.
     */
    private class ImagePagerAdapter extends PagerAdapter{

        ArrayList<String> imagePaths =new ArrayList<>();
        LayoutInflater inflater;
        Context context;

        public ImagePagerAdapter(Context context, ArrayList<String> imagePaths){

            this.context=context;
            // Replaces the initialiser's empty list with the caller's list, which is shared with
            // the activity, not copied.
            this.imagePaths= imagePaths;
            inflater= LayoutInflater.from(this.context);

        }

        public String getPath(int position){

            return imagePaths.get(position);

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Inflated detached and then added with addView below, since a PagerAdapter must add
            // its page to the container itself.
            View v= inflater.inflate(R.layout.pageitem, container, false);

            ImageView imgcategory= (ImageView) v.findViewById(R.id.imgcategory);
            final ProgressBar progressBar= (ProgressBar) v.findViewById(R.id.progressBar);
            progressBar.setVisibility(View.VISIBLE);

            // Loaded through the application context, so the request is not tied to this
            // activity's lifecycle; both callbacks only hide the spinner and return false, so
            // Glide still handles the result.
            Glide.with(getApplicationContext())
                    .load(imagePaths.get(position))
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFirstResource, boolean isMemoryCache) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                            progressBar.setVisibility(View.GONE);

                            return false;
                        }


                    })
                    .into(imgcategory);

            // A tap fetches the full bitmap for this page's position, captured when the page was
            // made, and shows it zoomed.
            imgcategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    action="zoom";
                        new ImageFetchTask().execute(imagePaths.get(position));



                }
            });



            container.addView(v);

            return v;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }
    }

    /**
     * Raw AsyncTask: execute takes the image path as params[0], the worker thread loads the bitmap
     * and the main thread acts on it.
     */
    private class ImageFetchTask extends AsyncTask{

        /**
         * Written on the worker thread in loadBitmap and read on the main thread in
         * onBitmapLoaded; AsyncTask makes the write visible before onPostExecute runs.
         */
        Bitmap bitmap;
        String action= ViewImageActivity.this.action;

        /**
         * get blocks the worker thread until Glide finishes; an interruption or a load failure
         * leaves bitmap null. onBitmapLoaded makes no use of the returned string.
         */
        protected String loadBitmap(String... urls){

            try {
                // Integer.MIN_VALUE for both sides loads the image at its original size
                bitmap=  Glide.with(ViewImageActivity.this)
                        .load(urls[0])
                        .asBitmap()
                        .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            return "Executed";
        }

        /**
         * Runs on the main thread; an action that matches none of the four strings does nothing.
         */
        protected void onBitmapLoaded(String result){

            // With a null bitmap no action runs; the user is told the image could not be loaded.
            if(bitmap==null)
                Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_LONG).show();
            else if(action.equals("share"))
                shareImage(bitmap);
            else if(action.equals("save"))
                saveImage(bitmap);
            else if(action.equals("wall"))
                setAsWallpaper(bitmap);
            else if(action.equals("zoom"))
                showZoomedImage(bitmap);


        }

        protected void updateProgress(Void... values){

        }

        @Override
        protected Object doInBackground(Object[] params) {

            return loadBitmap((String) params[0]);
        }

        @Override
        protected void onPostExecute(Object o) {

            onBitmapLoaded((String) o);
        }

        /**
         * Runs on the main thread before loading starts.
         */
        @Override
        protected void onPreExecute() {

            Toast.makeText(getApplicationContext(), "Please Wait..", Toast.LENGTH_LONG).show();

        }

        @Override
        protected void onProgressUpdate(Object[] values) {

            updateProgress((Void[]) values);

        }


    }





}

/*
 * Shows the splash layout, initialises Firebase and Mobile Ads, then opens MainActivity after a
 * 3000 ms delay. The delay is posted in onResume and cancelled in onPause, so leaving the screen
 * stops the launch and coming back restarts the full delay.
 */
package com.bradalix.wpiphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;

public class Splash extends Activity {


    private Handler handler;
    private Runnable delayedLaunch;
    private long splashDelay= 3000;

    /**
     * finish takes the splash off the back stack, so Back from MainActivity does not return to it.
     */
    private void launchMain(){

        Intent intent=new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);


        FirebaseApp.initializeApp(getApplicationContext());
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");


        handler= new Handler();
        delayedLaunch= new Runnable() {
            @Override
            public void run() {
                launchMain();
            }
        };
    }
    @Override
    protected void onPause() {
        super.onPause();

        if(delayedLaunch!=null){
            handler.removeCallbacks(delayedLaunch);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        if(delayedLaunch!=null){
            handler.postDelayed(delayedLaunch, splashDelay);
        }
    }


}

package com.bradalix.wpiphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as its host does: launches the manifest's launcher activity under Robolectric,
 * lets the splash time pass and prints the screen that then shows, then opens drawer item
 * "latest" on the local Realtime Database stand-in. Run by the README's start command; not part of
 * the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("Screen: " + type.getSimpleName());
        return activity;
    }

    @Test
    public void start() throws Exception {
        try (LocalFirebaseServer server = new LocalFirebaseServer()) {
            AppConfig.firebaseUrl = server.url;
            Context context = RuntimeEnvironment.getApplication();
            Activity splash = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

            MainActivity main = (MainActivity) launch(shadowOf(splash).getNextStartedActivity());
            RecyclerView grid = main.findViewById(R.id.imagelist);
            System.out.println("Grid: " + grid.getAdapter().getItemCount() + " images, first "
                    + MainActivityTest.tapCell(main, grid, 0).getStringArrayListExtra("listdata").get(0));

            View latest = OnlineFragmentTest.chooseLatest(main).getView();
            ViewImageActivityTest.waitUntil(() -> latest.findViewById(R.id.progressBar).getVisibility() == View.GONE);
            System.out.println("Latest (" + AppConfig.firebaseUrl + AppConfig.firebaseNode + "): "
                    + ((RecyclerView) latest.findViewById(R.id.imgrecyclerview)).getAdapter().getItemCount() + " images");
        }
    }
}

/*
 * Runs the latest fragment against the local Realtime Database server: each test points AppConfig
 * at the server, picks the drawer item, and polls the main looper until the result of the network
 * read shows. One test checks the grid's order, back navigation and a live update; the other a
 * refused read.
 */
package com.bradalix.wpiphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OnlineFragmentTest {

    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    /** Chooses drawer item nav_latest and returns the fragment it adds over the grid. */
    static Fragment chooseLatest(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_latest, 0);
        // The menu action adds the fragment by a transaction that commits on the main looper, so
        // idling comes before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(OnlineFragment.class.getName());
    }

    @Test
    public void latestShowsTheNodeNewestFirstAndOpensTheViewerThere() throws Exception {
        try (LocalFirebaseServer server = new LocalFirebaseServer()) {
            AppConfig.firebaseUrl = server.url;
            Fragment fragment = chooseLatest(main);
            View progressBar = fragment.getView().findViewById(R.id.progressBar);
            ViewImageActivityTest.waitUntil(() -> progressBar.getVisibility() == View.GONE);

            RecyclerView grid = fragment.getView().findViewById(R.id.imgrecyclerview);
            // Four entries, shown newest first as the test's name says; the viewer gets the list
            // in that displayed order.
            assertEquals(4, grid.getAdapter().getItemCount());
            Intent viewer = MainActivityTest.tapCell(main, grid, 1);
            assertEquals(Arrays.asList("file:///android_asset/images/a21.jpg", "file:///android_asset/kids/p5.png",
                    "file:///android_asset/images/a8.jpg", "file:///android_asset/images/a3.jpg"),
                    viewer.getStringArrayListExtra("listdata"));

            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
            // After back pops the fragment, the home grid is the one tapped again, and its third
            // cell is a3.
            Intent home = MainActivityTest.tapCell(main, main.findViewById(R.id.imagelist), 2);
            assertEquals("file:///android_asset/images/a3.jpg", home.getStringArrayListExtra("listdata").get(2));

            // A change after the fragment is gone reaches only the one shown now.
            RecyclerView again = chooseLatest(main).getView().findViewById(R.id.imgrecyclerview);
            // A PUT over REST adds a fifth child; the listener of the fragment shown now must grow
            // its grid to five.
            server.put("newHairStyle/5", "\"file:///android_asset/images/a9.jpg\"");
            ViewImageActivityTest.waitUntil(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 5);
        }
    }

    @Test
    public void aRefusedReadIsPrintedAndLeavesTheSpinner() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try (LocalFirebaseServer server = new LocalFirebaseServer()) {
            AppConfig.firebaseUrl = server.url;
            // The test expects the server's rules to refuse reads of node private.
            AppConfig.firebaseNode = "private";
            // The fragment reports the failure on standard output, so output is captured;
            // autoflush makes each line visible to the polling check at once.
            System.setOut(new PrintStream(printed, true));
            Fragment fragment = chooseLatest(main);
            ViewImageActivityTest.waitUntil(() -> printed.toString().contains("The read failed: "));

            assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.progressBar).getVisibility());
            // After the failure no adapter is set and the spinner stays up.
            assertNull(((RecyclerView) fragment.getView().findViewById(R.id.imgrecyclerview)).getAdapter());
        } finally {
            // AppConfig fields are static and outlive the test, so the default node is put back
            // for the others.
            System.setOut(out);
            AppConfig.firebaseNode = "newHairStyle";
        }
    }
}

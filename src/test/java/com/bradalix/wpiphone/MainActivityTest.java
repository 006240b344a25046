/*
 * Exercises MainActivity: the home grid and the drawer's list switches, the share, more and rate
 * items, the order of back presses, and the storage permission request. Drawer choices go through
 * the navigation menu and then step the close animation by hand, and grid taps lay the
 * RecyclerView out at a fixed size so cells exist to click. tapCell is static so the favourites,
 * online and viewer tests reuse it.
 */
package com.bradalix.wpiphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own created, started and
     * resumed activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);

    private RecyclerView grid() {
        return activity.findViewById(R.id.imagelist);
    }

    private void choose(int itemId) {
        // Opened without animation so the item is chosen from an open drawer and the later check
        // that it closed means something.
        drawer.openDrawer(Gravity.START, false);
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        navigationView.getMenu().performIdentifierAction(itemId, 0);
        settleDrawer();
    }

    /** The drawer slides shut over frames that nothing draws here: steps them by hand. */
    private void settleDrawer() {
        // At 16 ms a frame, 100 frames cap the wait at 1.6 s of looper time; computeScroll
        // advances the drawer's slide, which a draw pass would do on a device.
        for (int frame = 0; frame < 100 && drawer.isDrawerOpen(Gravity.START); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /** Taps a cell of the grid and returns the list and position the viewer is opened with. */
    static Intent tapCell(android.app.Activity activity, RecyclerView grid, int position) {
        // Scrolling, then measuring and laying out at 1080 by 1800, makes the RecyclerView bind a
        // holder for the position; without layout findViewHolderForAdapterPosition returns null.
        grid.scrollToPosition(position);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1800);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The shadow records started activities instead of launching them; this takes the next one
        // off that record, so each tap is read once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(position, intent.getIntExtra("pos", -1));
        return intent;
    }

    @Test
    public void homeGridShowsTheBundledImagesAndTheDrawerSwitchesLists() {
        // The intent carries the whole 110-path list, not only the tapped path.
        assertEquals(110, grid().getAdapter().getItemCount());
        ArrayList<String> paths = tapCell(activity, grid(), 0).getStringArrayListExtra("listdata");
        assertEquals(110, paths.size());
        assertEquals("file:///android_asset/images/a1.jpg", paths.get(0));

        choose(R.id.nav_random);
        // The random item shows 57 kids images; position 56 is the last and its name ends in p57,
        // the names counting from 1.
        assertEquals(57, grid().getAdapter().getItemCount());
        assertEquals("file:///android_asset/kids/p57.png",
                tapCell(activity, grid(), 56).getStringArrayListExtra("listdata").get(56));
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        choose(R.id.nav_newhair);
        assertEquals(110, grid().getAdapter().getItemCount());
    }

    @Test
    public void shareAndMoreStartTheirIntentsAndCloseTheDrawer() {
        choose(R.id.nav_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.bradalix.wpiphone"));
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        choose(R.id.nav_more);
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertTrue(more.getDataString().contains("/store/apps/developer"));
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void rateOpensTheMarketOrFallsBackToTheWebPage() {
        // With checkActivities on, starting an intent that nothing resolves throws, so with only
        // the web address registered the rate item can succeed only through the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=com.bradalix.wpiphone";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        choose(R.id.nav_rate);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());

        String market = "market://details?id=com.bradalix.wpiphone";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(market)), new ResolveInfo());
        // Once the market address resolves too, the same item opens it instead, so the market is
        // tried first.
        choose(R.id.nav_rate);
        assertEquals(market, shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void backPopsTheFragmentThenClosesTheDrawerThenLeaves() {
        // The fragment is on the back stack with the drawer open over it: the first back press
        // must pop the fragment, the second close the drawer, and only the third finish.
        activity.showFragment(new Fragment());
        drawer.openDrawer(Gravity.START, false);
        // Fragment transactions commit on the main looper; idling runs them before the count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        activity.onBackPressed();
        settleDrawer();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storagePermissionIsAskedAtStartAndItsAnswerKept() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertFalse(AppConfig.permissionGranted);

        String[] permissions = request.requestedPermissions;
        // Two grants give true and a denial in either slot gives false; after a one-entry result
        // and then empty arrays the flag must read false.
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(AppConfig.permissionGranted);
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertFalse(AppConfig.permissionGranted);
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertFalse(AppConfig.permissionGranted);

        // With the permission already held at creation, the new activity sets the flag without
        // asking, so no request is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity granted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppConfig.permissionGranted);
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }
}

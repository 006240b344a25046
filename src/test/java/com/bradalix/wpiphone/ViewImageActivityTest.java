/*
 * Tests the image viewer, opened as a user would through a tapped home-grid cell, then driven
 * through its buttons: paging and the favourite icon, favourite add and remove, save and share
 * with and without the permission flag, the wallpaper dialog, the zoom layer, the first-use hint
 * and the delayed interstitial wait. Work finished off the main looper is awaited by waitUntil,
 * which alternates idling the looper with real sleeps.
 */
package com.bradalix.wpiphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.bradalix.wpiphone.utils.FavouritesDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ViewImageActivityTest {

    private final File saveDir = new File(Environment.getExternalStorageDirectory(), "HD Nature Wallpapers");

    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<ViewImageActivity> controller;
    private ViewImageActivity viewer;

    /** Opens the viewer as the home grid does, by tapping its cell at that position. */
    private void openViewerAt(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = MainActivityTest.tapCell(main, main.findViewById(R.id.imagelist), position);
        // setup runs create, start and resume with the grid's intent; idling runs posted work, and
        // clearing drops what the viewer started meanwhile so checks see only what a click starts.
        controller = Robolectric.buildActivity(ViewImageActivity.class, intent).setup();
        viewer = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(viewer).clearNextStartedActivities();
    }

    /** Idles the main looper, with real pauses for Glide's and the fetch task's threads. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 s of real time; the final assert fails the test if
        // the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private ViewPager pager() {
        return viewer.findViewById(R.id.pager);
    }

    private int favouriteIcon() {
        // The shadow drawable records the resource it came from, which tells the favourite and
        // unfavourite icons apart.
        return shadowOf(((ImageView) viewer.findViewById(R.id.favourite)).getDrawable()).getCreatedFromResId();
    }

    private void click(int id) {
        viewer.findViewById(id).performClick();
    }

    private String[] savedFiles() {
        String[] names = saveDir.list();
        // list returns null while the folder does not exist, as before the first save.
        return names == null ? new String[0] : names;
    }

    @Test
    public void buttonsPageThroughTheListAndTheFavouriteIconFollows() {
        // a2 is position 1 of the home list, so only page 1 should show the favourite icon.
        new FavouritesDatabase(context).addFavourite("file:///android_asset/images/a2.jpg");
        openViewerAt(0);
        assertEquals(0, pager().getCurrentItem());
        assertEquals(R.drawable.unfavourite, favouriteIcon());

        click(R.id.iconpre);
        assertEquals(0, pager().getCurrentItem());

        click(R.id.iconnext);
        assertEquals(1, pager().getCurrentItem());
        assertEquals(R.drawable.favorite, favouriteIcon());

        // Setting the page directly, not by button, must still update the icon.
        pager().setCurrentItem(2);
        assertEquals(R.drawable.unfavourite, favouriteIcon());
        click(R.id.iconpre);
        assertEquals(1, pager().getCurrentItem());

        openViewerAt(1);
        assertEquals(R.drawable.favorite, favouriteIcon());
    }

    @Test
    public void favouriteButtonAddsAndRemovesTheShownImage() {
        // Position 4 is a5, as home paths count from a1.
        openViewerAt(4);
        String path = "file:///android_asset/images/a5.jpg";
        FavouritesDatabase store = new FavouritesDatabase(context);

        click(R.id.favourite);
        assertEquals(Arrays.asList(path), store.getFavourites());
        assertEquals(R.drawable.favorite, favouriteIcon());

        click(R.id.favourite);
        assertTrue(store.getFavourites().isEmpty());
        assertEquals(R.drawable.unfavourite, favouriteIcon());
    }

    @Test
    public void saveWritesTheImageAndTellsTheMediaScannerOnlyWithPermission() throws Exception {
        openViewerAt(0);
        // The static flag, not the real permission, gates save and share; both must refuse with a
        // toast and write nothing.
        AppConfig.permissionGranted = false;
        click(R.id.imgsave);
        assertEquals("Permission is not granted", ShadowToast.getTextOfLatestToast());
        click(R.id.imgshare);
        assertEquals("Permission is not granted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, savedFiles().length);

        AppConfig.permissionGranted = true;
        click(R.id.imgsave);
        waitUntil(() -> "Image saved successfully".equals(ShadowToast.getTextOfLatestToast()));
        String[] files = savedFiles();
        assertEquals(1, files.length);
        File saved = new File(saveDir, files[0]);
        assertTrue(saved.length() > 0);
        // The first recorded broadcast must be the media-scan request for exactly the saved file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
    }

    @Test
    public void shareWritesTheImageAndSendsItReadably() throws Exception {
        openViewerAt(0);
        AppConfig.permissionGranted = true;
        click(R.id.imgshare);
        waitUntil(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share image using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(1, savedFiles().length);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI with a read grant lets the receiving app open it; opening and decoding it
        // here proves it leads to a whole image.
        assertEquals("content", stream.getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = context.getContentResolver().openInputStream(stream)) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
    }

    @Test
    public void setWallpaperAsksFirstAndSetsItOnOk() throws Exception {
        openViewerAt(0);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);

        click(R.id.setWallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // After cancel, a real 300 ms pause and another idle, the system wallpaper must still hold
        // no bitmap.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));

        click(R.id.setWallpaper);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Wallpaper set Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tappingAPageShowsItInTheZoomLayerUntilDone() throws Exception {
        openViewerAt(0);
        View zoomLayer = viewer.findViewById(R.id.rlviewzoom);
        ImageView zoomImage = viewer.findViewById(R.id.imgzoom);
        assertEquals(View.GONE, zoomLayer.getVisibility());

        // The pager's first child holds page 0; tapping its image fills the zoom layer, which
        // shows once the load ends.
        View page = pager().getChildAt(0).findViewById(R.id.imgcategory);
        page.performClick();
        waitUntil(() -> zoomLayer.getVisibility() == View.VISIBLE);
        assertNotNull(zoomImage.getDrawable());

        click(R.id.txtdone);
        assertEquals(View.GONE, zoomLayer.getVisibility());
    }

    @Test
    public void firstUseHintShowsUntilTappedOnce() {
        openViewerAt(0);
        View hint = viewer.findViewById(R.id.textzoomunderstand);
        assertEquals(View.VISIBLE, hint.getVisibility());
        hint.performClick();
        assertEquals(View.GONE, hint.getVisibility());
        // Dismissing stores isfirst in the data preferences, which keeps the hint hidden in later
        // viewers, as the second open shows.
        assertTrue(context.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("isfirst", false));

        openViewerAt(1);
        assertEquals(View.GONE, viewer.findViewById(R.id.textzoomunderstand).getVisibility());
    }

    @Test
    public void interstitialWaitStartsAfterFiveSecondsUnlessLeftBefore() {
        openViewerAt(0);
        // No dialog at 4.9 s and one at 5.1 s, so the wait dialog appears 5 s after opening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Dialog wait = ShadowDialog.getLatestDialog();
        assertNotNull(wait);
        // Nothing loads here: the failed load closes the wait dialog.
        assertFalse(wait.isShowing());

        ShadowDialog.reset();
        openViewerAt(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        // Pausing at 4 s must cancel the pending task: 2 s later, past 5 s, still no dialog.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(ShadowDialog.getLatestDialog());
    }
}

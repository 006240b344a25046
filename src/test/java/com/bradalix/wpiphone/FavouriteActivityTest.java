/*
 * Checks the favourites path end to end: two paths are stored through FavouritesDatabase, the
 * drawer's favourites item must start FavouriteActivity, that activity is built from the captured
 * intent, tapping its second cell must hand the viewer the stored list, and the home button must
 * finish the activity.
 */
package com.bradalix.wpiphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;

import com.bradalix.wpiphone.utils.FavouritesDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavouriteActivityTest {

    @Test
    public void drawerOpensTheFavouritesWhoseCellsOpenTheViewer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The viewer's list is compared with this list as is, so the test also fixes that
        // favourites come back in the order they were added.
        List<String> favourites = Arrays.asList("file:///android_asset/images/a7.jpg", "file:///android_asset/kids/p3.png");
        FavouritesDatabase store = new FavouritesDatabase(main);
        for (String path : favourites) {
            store.addFavourite(path);
        }

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_fav, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(FavouriteActivity.class.getName(), open.getComponent().getClassName());

        // Building from the captured intent starts the activity just as the drawer asked for it.
        FavouriteActivity activity = Robolectric.buildActivity(FavouriteActivity.class, open).setup().get();
        Intent viewer = MainActivityTest.tapCell(activity, activity.findViewById(R.id.imagelist), 1);
        assertEquals(favourites, viewer.getStringArrayListExtra("listdata"));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}

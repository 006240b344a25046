/*
 * Tests the ad view group b, measured with unspecified specs. With no ad size and no child it
 * measures zero. With only an ad size it takes that size in pixels, and a visible child's size
 * replaces it. The layout centres the child, and a gone child brings the ad size back. The
 * listener and unit id are read back as set.
 */
package com.google.android.gms.ads.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class bTest {

    private final b adViewGroup = new b(RuntimeEnvironment.getApplication());

    private void measure() {
        // Unspecified specs leave the measured size to whatever b asks for, with no limit from a
        // parent.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        adViewGroup.measure(unspecified, unspecified);
    }

    @Test
    public void centresItsChildAndMeasuresToItOrToTheAdSize() {
        measure();
        assertEquals(0, adViewGroup.getMeasuredWidth());
        assertEquals(0, adViewGroup.getMeasuredHeight());

        adViewGroup.setAdSize(new AdSize(300, 250));
        measure();
        // A 300×250 AdSize reads back as 300×250 pixels, which holds only at density 1, the
        // Robolectric default.
        assertEquals(300, adViewGroup.getMeasuredWidth());
        assertEquals(250, adViewGroup.getMeasuredHeight());

        View child = new View(RuntimeEnvironment.getApplication());
        // Under unspecified specs a plain View measures to its minimum size, here 320×50.
        child.setMinimumWidth(320);
        child.setMinimumHeight(50);
        adViewGroup.addView(child);
        measure();
        assertEquals(320, adViewGroup.getMeasuredWidth());
        assertEquals(50, adViewGroup.getMeasuredHeight());
        adViewGroup.layout(0, 0, 400, 100);
        // In a 400×100 box the 320×50 child is centred: left (400−320)/2 = 40, right 360, top
        // (100−50)/2 = 25.
        assertEquals(40, child.getLeft());
        assertEquals(360, child.getRight());
        assertEquals(25, child.getTop());

        child.setVisibility(View.GONE);
        measure();
        // The gone child no longer counts, so the width falls back to the ad size's 300.
        assertEquals(300, adViewGroup.getMeasuredWidth());

        AdListener listener = new AdListener() {
        };
        adViewGroup.setAdListener(listener);
        adViewGroup.setAdUnitId("unit");
        assertSame(listener, adViewGroup.getAdListener());
        assertEquals("unit", adViewGroup.getAdUnitId());
    }
}

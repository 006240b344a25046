/*
 * Checks how TouchImageView turns touch gestures into its image matrix, running under Robolectric
 * so that real MotionEvents reach onTouchEvent. The test loads a 100-pixel bitmap into a 400-pixel
 * view and reads the fitted scale. It then drives a one-finger drag, a two-finger spread and a
 * pointer lift, and after each step compares the matrix's scale and translation with the value
 * before it. Last, it checks that setting a new bitmap brings back the fitted scale.
 */
package com.bradalix.wpiphone.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {

    /**
     * The view is built on a Robolectric activity with null attributes, and every helper below
     * works on this one instance.
     */
    private final TouchImageView view = new TouchImageView(Robolectric.buildActivity(android.app.Activity.class).get(), null);

    /** Sends a touch event with one pointer per (x, y) pair. */
    private void touch(int action, float... xy) {
        // Half the varargs length gives the pointer count, so a trailing unpaired value is
        // dropped. Pointer ids equal their index, from 0 to count-1.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now. Meta state, buttons, device, edge flags, source
        // and flags stay zero and both precisions are 1, so the event carries only its action and
        // pointers.
        view.onTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private float[] matrix() {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void dragPansAndPinchZoomsTheShownImage() {
        view.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        float[] fitted = matrix();
        // A 100×100 bitmap fitted into 400×400 gives 400 / 100 = 4.
        assertEquals(4f, fitted[Matrix.MSCALE_X], 0.01f);

        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 130, 120);
        touch(MotionEvent.ACTION_UP, 130, 120);
        float[] panned = matrix();
        // The finger moved from (100,100) to (130,120), so the translation must shift by exactly
        // +30, +20 while the scale stays 4.
        assertEquals(fitted[Matrix.MTRANS_X] + 30, panned[Matrix.MTRANS_X], 0.01f);
        assertEquals(fitted[Matrix.MTRANS_Y] + 20, panned[Matrix.MTRANS_Y], 0.01f);
        assertEquals(4f, panned[Matrix.MSCALE_X], 0.01f);

        touch(MotionEvent.ACTION_DOWN, 150, 200);
        // The shifted 1 puts pointer index 1 in the action's index bits, which marks the second
        // finger as the one going down.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 200, 250, 200);
        for (int step = 1; step <= 5; step++) {
            // The gap starts at 100 and widens by 40 each step. After five steps the fingers sit
            // at 50 and 350, a gap of 300, so the scale should pass 4 × 1.5 = 6.
            touch(MotionEvent.ACTION_MOVE, 150 - 20 * step, 200, 250 + 20 * step, 200);
        }
        assertTrue(matrix()[Matrix.MSCALE_X] > 4f * 1.5f);

        // Lifting the first finger leaves the drag to the second, without a jump.
        float[] zoomed = matrix();
        // Without index bits this lifts pointer index 0, the finger at x=50, and leaves the one at
        // 350.
        touch(MotionEvent.ACTION_POINTER_UP, 50, 200, 350, 200);
        touch(MotionEvent.ACTION_MOVE, 360, 200);
        // The remaining finger moved 350 → 360, so the pan is 10, not the 300 jump from the lifted
        // finger's position.
        assertEquals(zoomed[Matrix.MTRANS_X] + 10, matrix()[Matrix.MTRANS_X], 0.01f);

        view.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 400, 400);
        assertEquals(4f, matrix()[Matrix.MSCALE_X], 0.01f);
    }
}

/*
 * Adds the same spacing on all four sides of every RecyclerView item. Offsets of neighbours add
 * up, so a spacing of 8 leaves 16 between two items and 8 at the outer edges.
 */
package com.bradalix.wpiphone;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(int spacing){

        this.spacing=spacing;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left=spacing;
        outRect.right= spacing;
        outRect.bottom= spacing;

        outRect.top= spacing;
    }
}

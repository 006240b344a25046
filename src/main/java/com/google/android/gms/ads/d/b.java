/*
 * A ViewGroup that sizes and centres a single child at index 0 and passes its ad listener, size
 * and unit id to and from the amh instance held in a. When that child is missing or gone,
 * onMeasure sizes the view from the current ad size, or 0 by 0 if none can be read. Otherwise it
 * measures the child and takes the child's size. onLayout then places that child centred in the
 * view's bounds, and the protected constructor means instances come only from subclasses.
 */
package com.google.android.gms.ads.d;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.amh;
import com.google.android.gms.internal.bat;
import com.google.android.gms.internal.mt;

@bat
public final class b extends ViewGroup {

    private amh a = new amh();

    public final AdListener getAdListener() {
        return a.b();
    }

    public final AdSize getAdSize() {
        return a.c();
    }

    public final String getAdUnitId() {
        return a.e();
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View childAt = getChildAt(0);
        if (!(childAt == null || childAt.getVisibility() == View.GONE)) {
            // Example: a view 320 wide and 100 high with a 300 by 50 child gives left 10 and top
            // 25, so the child spans 10 to 310 across and 25 to 75 down; a child larger than the
            // view gets negative offsets.
            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();
            // Center the child inside the available area
            int childLeft = (right - left - measuredWidth) / 2;
            int childTop = (bottom - top - measuredHeight) / 2;
            childAt.layout(childLeft, childTop, measuredWidth + childLeft, measuredHeight + childTop);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        View childAt = getChildAt(0);
        // A gone child takes no space, so it is treated the same as having no child.
        if (childAt == null || childAt.getVisibility() == View.GONE) {
            AdSize adSize;
            // A NullPointerException from getAdSize is caught and passed to mt.b, and measuring
            // continues with a null size, ending at 0 by 0, instead of failing.
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                mt.b("Unable to retrieve ad size.", e);
                adSize = null;
            }
            if (adSize != null) {
                Context context = getContext();
                width = adSize.getWidthInPixels(context);
                height = adSize.getHeightInPixels(context);
            } else {
                height = 0;
                width = 0;
            }
        } else {
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            width = childAt.getMeasuredWidth();
            height = childAt.getMeasuredHeight();
        }
        // The suggested minimums act as a floor, and resolveSize then fits the result to the
        // parent's spec, taking the spec size under EXACTLY and the smaller of the two under
        // AT_MOST.
        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());
        setMeasuredDimension(View.resolveSize(width, widthMeasureSpec), View.resolveSize(height, heightMeasureSpec));
    }

    public final void setAdListener(AdListener adListener) {
        this.a.a(adListener);
    }

    /**
     * Wraps the single size in a one-element array for the array-taking a call.
     */
    public final void setAdSize(AdSize adSize) {
        this.a.a(new AdSize[]{adSize});
    }

    public final void setAdUnitId(String adUnitId) {
        this.a.a(adUnitId);
    }

    protected b(Context context) {
        super(context);
    }
}

/*
 * LinearLayoutManager that, when a measure spec is not exact, sizes itself from its children. Each
 * item is fetched from the recycler, measured with margins, padding and decoration insets, then
 * recycled; sizes add up along the scroll axis, and the first child sets the cross-axis size. The
 * childSize array is shared by onMeasure, measureChild, applyDefaultSize and setOrientation as the
 * latest child size, so an item that can't be fetched reuses the previous size.
 */
package ws.fbpage.skeleton.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.Field;

public class WrapContentLayoutManager extends LinearLayoutManager {
    /**
     * Width and height of the last measured child, written by measureChild and reused when a
     * position isn't measured.
     */
    private final int[] childSize = new int[2];

    private final Rect tempRect = new Rect();

    /**
     * Fallback item size along the scroll axis, used only until a real child has been measured.
     */
    private int defaultSize = 100;
    
    private int sizeMode = 0;

    private boolean layoutFrozen;

    private final RecyclerView recyclerView = null;

    public WrapContentLayoutManager(Context context) {
        super(context);
        // LinearLayoutManager turns auto-measure on, which would overwrite the size onMeasure sets.
        setAutoMeasureEnabled(false);
    }

    public static int unspecifiedMeasureSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Static, so one reflection failure turns the flag off for every instance.
     */
    private static boolean reflectionAllowed = true;

    private static Field insetsDirtyField = null;

    // Sets the LayoutParams flag field through reflection; gives up after the first failure.
    private static void setInsetsDirty(RecyclerView.LayoutParams params) {
        if (!reflectionAllowed) {
            return;
        }
        try {
            if (insetsDirtyField == null) {
                insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                insetsDirtyField.setAccessible(true);
            }
            insetsDirtyField.set(params, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            disableReflection();
        }
    }

    private static void disableReflection() {
        reflectionAllowed = false;
    }

    // Measures the children to wrap content when a dimension is not exact.
    @Override 
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        // True when the spec carries a bound (AT_MOST or EXACTLY).
        final boolean hasWidthBound = widthMode != View.MeasureSpec.UNSPECIFIED;
        final boolean hasHeightBound = heightMode != View.MeasureSpec.UNSPECIFIED;
        final boolean widthExactly = widthMode == View.MeasureSpec.EXACTLY;
        final boolean heightExactly = heightMode == View.MeasureSpec.EXACTLY;

        final int unspecified = unspecifiedMeasureSpec();

        // With both dimensions fixed there is nothing to wrap, so the standard measurement is
        // used.
        if (widthExactly && heightExactly) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }

        final boolean vertical = getOrientation() == LinearLayoutManager.VERTICAL;

        // Seeds childSize with the default only when both entries are 0, that is before any child
        // was measured or after an orientation change.
        applyDefaultSize(widthSize, heightSize, vertical);

        int width = 0;
        int height = 0;
        recycler.clear();
        final int stateItemCount = state.getItemCount();
        final int adapterItemCount = getItemCount();

        // Example, vertical with an AT_MOST height of 500 and items 120 tall: the height grows
        // 120, 240, 360, 480, 600 and the loop stops at the fifth item; with three items it ends
        // at 360.
        for (int i = 0; i < adapterItemCount; i++) {
            if (vertical) {
                if (!layoutFrozen) {
                    // Positions at or past the state's item count are not measured, yet the
                    // previous childSize is still added below.
                    if (i < stateItemCount) {
                        measureChild(recycler, i, widthSize, unspecified, childSize);
                    } else {
                        ignorePosition(i);
                    }
                }
                height += childSize[1];
                if (i == 0) {
                    // The first item alone sets the cross-axis size, so wider later items don't
                    // widen the result.
                    width = childSize[0];
                }
                if (hasHeightBound && height >= heightSize) {
                    break;
                }
            } else {
                if (!layoutFrozen) {
                    if (i < stateItemCount) {
                        measureChild(recycler, i, unspecified, heightSize, childSize);
                    } else {
                        ignorePosition(i);
                    }
                }
                width += childSize[0];
                if (i == 0) {
                    height = childSize[1];
                }
                if (hasWidthBound && width >= widthSize) {
                    break;
                }
            }
        }

        int wSize;
        if (widthExactly) {
            wSize = widthSize;
        } else {
            // Content plus padding, capped by an AT_MOST bound: 600 plus 20 padding against a 500
            // bound gives 500, while 360 plus 20 gives 380.
            wSize = width + getPaddingLeft() + getPaddingRight();
            if (hasWidthBound) {
                wSize = Math.min(wSize, widthSize);
            }
        }

        int hSize;
        if (heightExactly) {
            hSize = heightSize;
        } else {
            hSize = height + getPaddingTop() + getPaddingBottom();
            if (hasHeightBound) {
                hSize = Math.min(hSize, heightSize);
            }
        }
        setMeasuredDimension(wSize, hSize);

        if (recyclerView != null && sizeMode == 1) {
            final boolean contentFits = vertical ? !hasHeightBound
                    || hSize < heightSize : !hasWidthBound
                    || wSize < widthSize;
            ViewCompat.setImportantForAccessibility(recyclerView, contentFits ? ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO
                    : ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        }
    }

    private void ignorePosition(int position) {
    }

    private void applyDefaultSize(int widthSize, int heightSize, boolean vertical) {
        if (childSize[0] != 0 || childSize[1] != 0) {
            return;
        }
        if (vertical) {
            childSize[0] = widthSize;
            childSize[1] = defaultSize;
        } else {
            childSize[0] = defaultSize;
            childSize[1] = heightSize;
        }
    }

    @Override
    public void setOrientation(int orientation) {
        // The null check covers a call made while the superclass constructor runs, before
        // childSize is initialized; clearing on a real change lets applyDefaultSize seed values
        // for the new axis.
        if (childSize != null && getOrientation() != orientation) {
            childSize[0] = 0;
            childSize[1] = 0;
        }
        super.setOrientation(orientation);
    }

    /**
     * Writes the child's decorated size plus margins into result; if the recycler throws
     * IndexOutOfBoundsException for the position, it returns and leaves result unchanged.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] result) {
        final View child;
        try {
            child = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        final int widthPadding = getPaddingLeft() + getPaddingRight();
        final int heightPadding = getPaddingTop() + getPaddingBottom();
        // Margins, parent padding and decoration insets together make up the space already used,
        // which getChildMeasureSpec takes from the parent size before applying lp.width or
        // lp.height.
        int childWidthSpec = lp.leftMargin + lp.rightMargin;
        int childHeightSpec = lp.topMargin + lp.bottomMargin;
        // Marking the insets dirty makes calculateItemDecorationsForChild recompute this child's
        // decoration offsets instead of reusing cached ones; tempRect only receives that result.
        setInsetsDirty(lp);
        calculateItemDecorationsForChild(child, tempRect);
        int childWidthDecor = getRightDecorationWidth(child) + getLeftDecorationWidth(child);
        int childHeightDecor = getTopDecorationHeight(child) + getBottomDecorationHeight(child);
        childWidthSpec = getChildMeasureSpec(widthSpec, widthPadding + childWidthSpec + childWidthDecor, lp.width, canScrollHorizontally());
        childHeightSpec = getChildMeasureSpec(heightSpec, heightPadding + childHeightSpec + childHeightDecor, lp.height, canScrollVertically());
        child.measure(childWidthSpec, childHeightSpec);
        result[0] = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
        result[1] =  getDecoratedMeasuredHeight(child) + lp.bottomMargin + lp.topMargin;
        // Marked dirty again so the next real layout pass recomputes the insets instead of keeping
        // the ones from this measurement.
        setInsetsDirty(lp);
        recycler.recycleView(child);
    }
}

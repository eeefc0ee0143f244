/*
 * Measures RecyclerViews that use WrapContentLayoutManager and checks the sizes it reports. A
 * vertical list sums its item heights plus padding and is capped by an AT_MOST bound. A horizontal
 * list sums its item widths and takes its height from the first item. The helper gives each
 * position its own view type, so every item gets a distinct fixed size.
 */
package ws.fbpage.skeleton.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WrapContentLayoutManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A list of count items, item i (50 + 10i) px wide and (80 + 10i) px tall, with 8 px padding all round. */
    private RecyclerView list(final int count, int orientation) {
        RecyclerView recyclerView = new RecyclerView(context);
        WrapContentLayoutManager layoutManager = new WrapContentLayoutManager(context);
        layoutManager.setOrientation(orientation);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPadding(8, 8, 8, 8);
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                // viewType equals position here, so item i is sized from its index; for example,
                // item 2 is 70 px wide and 100 px tall.
                item.setLayoutParams(new RecyclerView.LayoutParams(50 + 10 * viewType, 80 + 10 * viewType));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position as the type is what ties each item's size to its index in
                // onCreateViewHolder.
                return position;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        return recyclerView;
    }

    @Test
    public void verticalListTakesTheBoundWhenItemsOverflowIt() {
        RecyclerView recyclerView = list(10, LinearLayoutManager.VERTICAL);
        recyclerView.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(200, MeasureSpec.AT_MOST));
        // Ten items need 80 + 90 + ... + 170 = 1250 px plus padding, which exceeds the 200 bound,
        // so the bound is the result.
        assertEquals(200, recyclerView.getMeasuredHeight());
    }

    @Test
    public void verticalListWrapsFewerItemsAndPadding() {
        RecyclerView recyclerView = list(2, LinearLayoutManager.VERTICAL);
        recyclerView.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        // The two items are 80 and 90 tall, and 16 is 8 px of padding top and bottom, well under
        // the 1000 bound.
        assertEquals(80 + 90 + 16, recyclerView.getMeasuredHeight());
    }

    @Test
    public void horizontalListSumsTheWidthsAndTakesTheFirstHeight() {
        RecyclerView recyclerView = list(3, LinearLayoutManager.HORIZONTAL);
        // An unspecified height imposes no limit, so the height comes only from the items.
        recyclerView.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(50 + 60 + 70 + 16, recyclerView.getMeasuredWidth());
        // Only the first item's 80 px counts, not the tallest item's 100, plus 16 px of padding.
        assertEquals(80 + 16, recyclerView.getMeasuredHeight());
    }
}

/*
 * Checks that MyRecyclerView builds the layout manager named in its attributes. It also checks
 * that its stopScroll absorbs a NullPointerException that a plain RecyclerView lets escape. The
 * shared helper starts a smooth scroll, adds a listener that throws on any scroll state change,
 * and then stops the scroll, so both view types go through the same steps.
 */
package ws.fbpage.skeleton.utils;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ws.fbpage.skeleton.R;

@RunWith(RobolectricTestRunner.class)
public class MyRecyclerViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void makesTheLayoutManagerNamedInItsAttributes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.layoutManager, LinearLayoutManager.class.getName()).build();
        assertTrue(new MyRecyclerView(context, attrs).getLayoutManager() instanceof LinearLayoutManager);
    }

    /** Settles a scroll, then stops it with a listener that throws on the change to idle. */
    private static void stopScrollWithFailingListener(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // The smooth scroll moves the state out of idle, so stopScroll has a state change to
        // report.
        recyclerView.smoothScrollBy(0, 100);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Stands in for any listener that fails while the scroll state changes.
                throw new NullPointerException("listener");
            }
        });
        recyclerView.stopScroll();
    }

    @Test
    public void stopScrollSwallowsANullPointerExceptionThatPlainRecyclerViewThrows() {
        // Must complete without throwing.
        stopScrollWithFailingListener(new MyRecyclerView(context));
        try {
            // The same steps on a plain RecyclerView must throw, which shows the exception really
            // does reach stopScroll.
            stopScrollWithFailingListener(new RecyclerView(context));
            fail("a plain RecyclerView lets the exception through");
        } catch (NullPointerException expected) {
        }
    }
}

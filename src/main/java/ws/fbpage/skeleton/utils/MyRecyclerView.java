/*
 * RecyclerView whose stopScroll drops a NullPointerException from the base class, so such a stop
 * request returns quietly instead of crashing.
 */
package ws.fbpage.skeleton.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
          super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
          super(context, attrs, defStyle);
    }

    /**
     * Only NullPointerException is caught; any other exception still propagates to the caller.
     */
    @Override
    public void stopScroll() {
        // Swallow a NullPointerException thrown by the base implementation
        try{
            super.stopScroll();
        }catch (NullPointerException e){
        }
    }
}

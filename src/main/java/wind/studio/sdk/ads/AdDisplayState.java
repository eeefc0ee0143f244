/*
 * Lazily creates one shared instance holding a public adShowing flag, which callers set and read
 * directly.
 */
package wind.studio.sdk.ads;

import android.content.Context;

public class AdDisplayState {
    static AdDisplayState instance;
    public boolean adShowing;

    public static AdDisplayState getInstance(Context ct) {
        if(instance==null) {
            instance = new AdDisplayState();
        }

        return instance;
    }
}

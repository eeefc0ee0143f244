/*
 * Lazily builds one shared Volley request queue on the application context, plus an ImageLoader
 * backed by a small in-memory bitmap cache. Callers queue requests under a tag, and image views
 * share the same loader.
 */
package wind.studio.sdk.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleyHelper {
    static VolleyHelper instance;
    RequestQueue requestQueue;
    ImageLoader imageLoader;

    VolleyHelper(Context ct) {
        // Using the application context keeps the queue from holding on to whichever activity
        // first asked for the instance.
        requestQueue = Volley.newRequestQueue(ct.getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // sizeOf is not overridden, so LruCache counts entries. At most 20 bitmaps are kept,
            // keyed by the string the loader passes in.
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static VolleyHelper getInstance(Context ct) {
        if(instance==null) {
            instance = new VolleyHelper(ct);
        }

        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // The tag lets requests be cancelled as a group through the queue's cancelAll.
        request.setTag(tag);
        requestQueue.add(request);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}

/*
 * Static helpers: image-loader display options for thumbnails, and conversion of milliseconds into
 * clock text.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Formatter;
import java.util.Locale;

class PlayerUtils {
    /**
     * Builds new options on each call: a light grey placeholder while loading, memory and disk
     * caching, EXIF orientation applied, images stretched to fill the view exactly, RGB_565
     * bitmaps with no alpha to save memory, and a 500 ms fade-in.
     */
    public static DisplayImageOptions createImageOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(new ColorDrawable(Color.parseColor("#f0f0f0")))
                .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(500))
                .build();
    }


    public static String formatTime(int time) {
        String showTime = "00:00";
        // Zero, negative values and values of a full day (86,400,000 ms) or more all give "00:00".
        if (time > 0 && time < 24 * 60 * 60 * 1000) {
            // Milliseconds are truncated, so 1,999 ms shows as 00:01.
            int totalSeconds = time / 1000;
            int seconds = totalSeconds % 60;
            int minutes = (totalSeconds / 60) % 60;
            int hours = totalSeconds / 3600;
            StringBuilder stringBuilder = new StringBuilder();
            Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
            // The hour field appears only when it is nonzero, and it is not padded. For example,
            // 3,725,000 ms is 3725 s, which gives 1:02:05, while 65,000 ms gives 01:05.
            if (hours > 0) {
                showTime = formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
            } else {
                showTime = formatter.format("%02d:%02d", minutes, seconds).toString();
            }
        }
        return showTime;
    }

}

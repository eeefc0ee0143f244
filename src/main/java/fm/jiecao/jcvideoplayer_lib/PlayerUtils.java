package fm.jiecao.jcvideoplayer_lib;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.util.Formatter;
import java.util.Locale;

class PlayerUtils {
    public static com.b.a.b.c_2 createImageOptions() {
        return new com.b.a.b.c_2.a_2()
                .a(new ColorDrawable(Color.parseColor("#f0f0f0")))
                .a(true).b(true).c(true).d(true)
                .a(com.b.a.b.a.d.EXACTLY_STRETCHED)
                .a(Bitmap.Config.RGB_565)
                .a(new com.b.a.b.c.b_2(500))
                .a();
    }


    public static String formatTime(int time) {
        String showTime = "00:00";
        if (time > 0 && time < 24 * 60 * 60 * 1000) {
            int totalSeconds = time / 1000;
            int seconds = totalSeconds % 60;
            int minutes = (totalSeconds / 60) % 60;
            int hours = totalSeconds / 3600;
            StringBuilder stringBuilder = new StringBuilder();
            Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
            if (hours > 0) {
                showTime = formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
            } else {
                showTime = formatter.format("%02d:%02d", minutes, seconds).toString();
            }
        }
        return showTime;
    }

}

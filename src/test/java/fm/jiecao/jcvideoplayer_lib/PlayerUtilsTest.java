/*
 * Checks that PlayerUtils.formatTime handles zero, negative, minute-scale, hour-scale and
 * whole-day inputs. It also checks that createImageOptions returns Universal Image Loader display
 * options with the expected caching, decoding, scaling, fade-in display and loading placeholder.
 */
package fm.jiecao.jcvideoplayer_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerUtilsTest {
    @Test
    public void formatTimeShowsMinutesOrHoursWithinADay() {
        assertEquals("00:00", PlayerUtils.formatTime(0));
        // Negative times print as zero.
        assertEquals("00:00", PlayerUtils.formatTime(-5000));
        assertEquals("01:05", PlayerUtils.formatTime(65000));
        // 3725000 ms is 1 h 2 min 5 s: hours are unpadded, while minutes and seconds are two
        // digits.
        assertEquals("1:02:05", PlayerUtils.formatTime(3725000));
        // Exactly 24 hours also prints 00:00, so a day or more is not shown as hours.
        assertEquals("00:00", PlayerUtils.formatTime(24 * 60 * 60 * 1000));
    }

    @Test
    public void imageOptionsCarryWhatTheyAreBuiltWith() {
        DisplayImageOptions options = PlayerUtils.createImageOptions();
        assertTrue(options.isResetViewBeforeLoading());
        assertTrue(options.isCacheInMemory());
        assertTrue(options.isCacheOnDisk());
        assertTrue(options.isConsiderExifParams());
        assertEquals(Bitmap.Config.RGB_565, options.getDecodingOptions().inPreferredConfig);
        assertEquals(ImageScaleType.EXACTLY_STRETCHED, options.getImageScaleType());
        assertTrue(options.getDisplayer() instanceof FadeInBitmapDisplayer);
        // The loading placeholder must be a ColorDrawable whose color is checked exactly.
        ColorDrawable loading = (ColorDrawable) options.getImageOnLoading(RuntimeEnvironment.getApplication().getResources());
        assertEquals(0xfff0f0f0, loading.getColor());
    }
}

/*
 * Checks that LinkSpan.updateDrawState paints text gray and sets underlining from its constructor
 * flag, turning it off even when the paint already had it on.
 */
package ws.fbpage.skeleton.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.TextPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkSpanTest {
    @Test
    public void drawsGrayAndUnderlinesOnlyWhenAsked() {
        TextPaint underlined = new TextPaint();
        new LinkSpan(true).updateDrawState(underlined);
        assertEquals(Color.GRAY, underlined.getColor());
        assertTrue(underlined.isUnderlineText());

        TextPaint plain = new TextPaint();
        // Underline is pre-set so that the false case proves the span clears it rather than just
        // leaving it alone.
        plain.setUnderlineText(true);
        new LinkSpan(false).updateDrawState(plain);
        assertEquals(Color.GRAY, plain.getColor());
        assertFalse(plain.isUnderlineText());
    }
}

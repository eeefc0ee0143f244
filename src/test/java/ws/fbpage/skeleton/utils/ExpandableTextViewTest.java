/*
 * Checks that ExpandableTextView cuts long text to its trim length plus one character, followed by
 * a five-dot ellipsis. A tap toggles between the trimmed and full text. The trim length comes from
 * the trimLength attribute, or 120 when none is given.
 */
package ws.fbpage.skeleton.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ws.fbpage.skeleton.R;

@RunWith(RobolectricTestRunner.class)
public class ExpandableTextViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Cycles through a to z, so a wrong cut point shows up as different letters in the compared
     * text.
     */
    private static String letters(int length) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append((char) ('a' + i % 26));
        }
        return text.toString();
    }

    @Test
    public void trimsToTheLayoutLengthAndTogglesOnTap() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.trimLength, "10").build();
        ExpandableTextView view = new ExpandableTextView(context, attrs);
        String text = letters(40);
        view.setText(text);

        // trimLength 10 keeps 11 characters (indices 0 to 10) and then appends five dots.
        assertEquals(text.substring(0, 11) + ".....", view.getText().toString());
        view.performClick();
        assertEquals(text, view.getText().toString());
        view.performClick();
        assertEquals(text.substring(0, 11) + ".....", view.getText().toString());
    }

    @Test
    public void defaultsTo120AndLeavesShortTextWhole() {
        ExpandableTextView view = new ExpandableTextView(context);
        String text = letters(200);
        view.setText(text);
        assertEquals(text.substring(0, 121) + ".....", view.getText().toString());

        // Text of exactly the default length stays whole, while longer text keeps 121 characters.
        view.setText(letters(120));
        assertEquals(letters(120), view.getText().toString());
    }
}

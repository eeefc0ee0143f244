/*
 * Clickable span that only styles its text: gray, underlined only when the constructor flag is
 * true.
 */
package ws.fbpage.skeleton.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan {

    private boolean underlined = true;

    public LinkSpan(boolean showUnderline) {
        this.underlined = showUnderline;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setUnderlineText(underlined);
        textPaint.setColor(Color.GRAY);
    }

    @Override
    public void onClick(View textView) {
    }
}

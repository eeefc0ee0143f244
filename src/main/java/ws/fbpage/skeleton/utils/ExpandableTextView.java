/*
 * TextView that shows its text cut to trimLength characters plus "....." and switches between that
 * and the full text on each tap. setText keeps the full text, builds the shortened copy once and
 * shows whichever copy the trim flag picks; setTrimLength rebuilds that copy, and the click
 * listener only flips the flag and redraws.
 */
package ws.fbpage.skeleton.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import ws.fbpage.skeleton.R;

public class ExpandableTextView extends TextView{

    private TextView.BufferType bufferType;
    private CharSequence originalText;
    private CharSequence displayText;

    // true shows the trimmed text, false the full text
    private boolean trim = true;
    private int trimLength;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ExpandableTextView);
        // Reads trimLength from the view's XML attributes, falling back to 120 when none is given.
        this.trimLength = typedArray.getInt(R.styleable.ExpandableTextView_trimLength, 120);
        typedArray.recycle();

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trim = !trim;
                updateText();
                requestFocusFromTouch();
            }
        });
    }

    /**
     * Calls super.setText directly, since this class's own setText would overwrite originalText
     * with the shortened text.
     */
    private void updateText() {
        super.setText(getDisplayableText(), bufferType);
    }

    private CharSequence getDisplayableText() {
        return trim ? displayText : originalText;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // originalText has to be assigned before trimText runs, because trimText reads that field.
        originalText = text;
        displayText = trimText(text);
        bufferType = type;
        updateText();
    }

    private CharSequence trimText(CharSequence text) {
        if (originalText == null || originalText.length() <= trimLength){
            return originalText;
        }else{
            // With trimLength 120 and a 200-character text, characters 0 to 120 are kept, then the
            // dots are added.
            return new SpannableStringBuilder(originalText, 0, trimLength + 1).append(".....");
        }
    }

    public CharSequence getOriginalText(){
        return originalText;
    }

    public int getTrimLength(){
        return trimLength;
    }

    public void setTrimLength(int trimLength){
        this.trimLength = trimLength;
        displayText = trimText(originalText);
        updateText();
    }
}

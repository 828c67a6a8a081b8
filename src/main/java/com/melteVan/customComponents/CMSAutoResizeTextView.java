/*
 * Keeps a single-line label inside its width. The constructed text size is the ceiling, and every
 * text or size change shrinks from that ceiling in 1px steps until the text fits or reaches 8sp,
 * so shorter text grows back.
 */
package com.melteVan.customComponents;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/** A one-line TextView that shrinks its text size until the text fits its width. */
public class CMSAutoResizeTextView extends TextView {

    private static final float MIN_TEXT_SIZE_SP = 8f;

    private float maxTextSize;

    public CMSAutoResizeTextView(Context context) {
        this(context, null);
    }

    public CMSAutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CMSAutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Captured once. Later setTextSize calls change getTextSize, so this copy is what restores
        // the full size.
        maxTextSize = getTextSize();
        setSingleLine(true);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText(w);
    }

    private void fitText(int width) {
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Before layout getWidth() is 0, so text set early is fitted only when onSizeChanged
        // brings a width.
        if (available <= 0 || maxTextSize == 0) {
            return;
        }
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        float size = maxTextSize;
        getPaint().setTextSize(size);
        String text = getText().toString();
        // Example: a 48px ceiling and 200px free steps 47, 46, … and stops at the first size that
        // fits, or at 8sp (16px at density 2).
        while (size > minSize && getPaint().measureText(text) > available) {
            size -= 1f;
            getPaint().setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}

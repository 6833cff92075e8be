/*
 * Copies text size, style and colour from a style resource once, in the constructor. It then
 * applies to each TextPaint the span covers only those the style sets: measuring uses size and
 * style, and drawing adds the colour.
 */
package com.eldevex.framework.ui.view.fontTypeface;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Span that applies the text style, colour and size of a style resource.
 */
public class FontTypefaceSpan extends MetricAffectingSpan {

    // Sorted by attribute id, as obtainStyledAttributes requires.
    private static final int[] ATTRS = {
            android.R.attr.textSize, android.R.attr.textStyle, android.R.attr.textColor};

    private final int textSize;
    private final int textStyle;
    private final ColorStateList textColor;

    public FontTypefaceSpan(final Context context, final int styleResId) {
        // The indexes 0, 1 and 2 below follow the order of ATTRS.
        final TypedArray a = context.obtainStyledAttributes(styleResId, ATTRS);
        // Attributes the style does not set keep the text's own value: size 0, style NORMAL and
        // a null colour change nothing.
        textSize = a.getDimensionPixelSize(0, 0);
        textStyle = a.getInt(1, Typeface.NORMAL);
        textColor = a.getColorStateList(2);
        a.recycle();
    }

    @Override
    public void updateDrawState(final TextPaint paint) {
        // Drawing repeats the measuring changes, so the drawn size and style match what the layout
        // measured.
        updateMeasureState(paint);
        if (textColor != null) {
            // The colour is picked for the paint's drawable state, with 0 as the fallback when the
            // list has no colour for that state.
            paint.setColor(textColor.getColorForState(paint.drawableState, 0));
        }
    }

    @Override
    public void updateMeasureState(final TextPaint paint) {
        if (textSize > 0) {
            paint.setTextSize(textSize);
        }
        if (textStyle != Typeface.NORMAL) {
            // Typeface.create derives the styled face from the paint's current one, keeping its
            // family.
            paint.setTypeface(Typeface.create(paint.getTypeface(), textStyle));
        }
    }
}

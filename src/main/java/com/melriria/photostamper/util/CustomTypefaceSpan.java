/*
 * Both the draw state and the measure state get the same typeface, so text is measured and drawn
 * alike. The family name given to super is not applied, because neither override calls super.
 */
package com.melriria.photostamper.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Draws the spanned text in the given typeface, such as one loaded from assets.
 */
public class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        applyTypeface(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint);
    }

    /**
     * Replaces the paint's whole typeface, so a style set on it earlier by another span is not
     * combined with this one.
     */
    private void applyTypeface(Paint paint) {
        paint.setTypeface(typeface);
    }
}

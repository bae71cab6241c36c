/*
 * A span whose draw and measure hooks both pass its Typeface to applyCustomTypeFace, so measured
 * widths match the drawn text. The helper fakes bold or italic when the covered text has them and
 * the new typeface lacks them.
 */
package com.renrafen.vending.ui.widget.custom;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import androidx.annotation.FontRes;
import androidx.core.content.res.ResourcesCompat;

/**
 * A TypefaceSpan that draws its text in a given Typeface (a font resource, for instance) and
 * keeps the style of the text it covers.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface newType;

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        newType = type;
    }

    /**
     * Passes an empty family, so only the resolved font resource decides the drawn face.
     */
    public CustomTypefaceSpan(@FontRes int font, Context context) {
        this("", ResourcesCompat.getFont(context, font));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyCustomTypeFace(ds, newType);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyCustomTypeFace(paint, newType);
    }

    private static void applyCustomTypeFace(Paint paint, Typeface tf) {
        Typeface old = paint.getTypeface();
        // A paint with no typeface counts as normal style.
        int oldStyle = old == null ? 0 : old.getStyle();
        // Example: BOLD_ITALIC text (3) with a NORMAL font (0) gives fake 3, so it gets fake bold
        // and a -0.25 skew. A BOLD font (1) gives fake 2, so it gets the skew only.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0)
            paint.setFakeBoldText(true);
        if ((fake & Typeface.ITALIC) != 0)
            paint.setTextSkewX(-0.25f);
        paint.setTypeface(tf);
    }
}

/*
 * A span that swaps the paint's typeface for the given one both when text is measured and when it
 * is drawn, so line layout and rendering agree. The family name goes only to the superclass.
 */
package via.rider.components;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import androidx.annotation.NonNull;

/**
 * Draws its range in the given typeface, so one text can mix font families.
 */
public class MultipleFamilyTypeface extends TypefaceSpan {

    private final Typeface typeface;

    public MultipleFamilyTypeface(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint paint) {
        paint.setTypeface(typeface);
    }
}

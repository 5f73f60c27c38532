/*
 * Creates typefaces by font family name in the normal style. The family name comes either from a
 * string resource or directly from the caller, and the second form applies the typeface to a
 * TextView.
 */
package via.rider.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Typefaces are named by font family, e.g. the typeface_bold string.
 */
public final class TypefaceUtils {

    private TypefaceUtils() {
    }

    public static Typeface getTypeface(Context context, int familyNameRes) {
        return Typeface.create(context.getString(familyNameRes), Typeface.NORMAL);
    }

    public static void applyTypeface(Context context, String familyName, TextView view) {
        view.setTypeface(Typeface.create(familyName, Typeface.NORMAL));
    }
}

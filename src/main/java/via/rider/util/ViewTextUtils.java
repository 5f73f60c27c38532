/*
 * Shows text in a TextView and uses GONE for null or empty text, so the hidden view takes no
 * layout space.
 */
package via.rider.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public final class ViewTextUtils {

    private ViewTextUtils() {
    }

    /**
     * The text is set either way, so a hidden view holds no stale text.
     */
    public static void setTextOrHide(CharSequence text, TextView view) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}

/*
 * Accessibility helpers. One reads whether touch exploration is on through the application's
 * AccessibilityManager. The others install a delegate that makes screen readers treat any view as
 * a button.
 */
package via.rider.infra.utils;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import via.rider.ViaRiderApplication;

public final class AccessibilityUtils {

    private AccessibilityUtils() {
    }

    /**
     * TalkBack and other screen readers turn on touch exploration.
     */
    public static boolean isVoiceOverEnabled() {
        AccessibilityManager manager = (AccessibilityManager) ViaRiderApplication.getInstance().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // getSystemService can return null; the check then reads as off rather than throwing.
        return manager != null && manager.isTouchExplorationEnabled();
    }

    public static void changeTalkBackViewClassNameToButton(View view) {
        // A null label skips the custom click action, so only the announced class name changes.
        changeTalkBackActionClickAndClassNameToButton(null, view);
    }

    /**
     * Announces the view as a button, and with a label reads it as the click action
     * ("double tap to <label>").
     */
    public static void changeTalkBackActionClickAndClassNameToButton(String clickLabel, View view) {
        // The delegate replaces any delegate the view already had. The label is captured here, so
        // changing it takes another call.
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                // The super call fills the node first, so the class name and action set after it
                // override those defaults.
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
                if (clickLabel != null) {
                    info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, clickLabel));
                }
            }
        });
    }
}

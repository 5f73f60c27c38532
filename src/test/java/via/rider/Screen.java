/*
 * Opens HostActivity through Robolectric with a proposals JSON extra, runs the main looper's
 * queued work, and then reads the screen back as plain strings. The open method records every
 * controller in the static OPENED list, and closeAll tears those controllers down, so each test
 * must call closeAll in its teardown or its activities outlive it. The row and status readers
 * flatten the proposals RecyclerView and the status TextView into text that tests and the launcher
 * print or compare.
 */
package via.rider;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import mobistan.nancy.R;
import via.rider.activities.HostActivity;

/**
 * Opens the launcher screen as Android would, and reads what it shows.
 */
public final class Screen {

    /**
     * Static, so it spans tests in the same JVM; only closeAll empties it.
     */
    private static final List<ActivityController<HostActivity>> OPENED = new ArrayList<>();

    private Screen() {
    }

    public static ActivityController<HostActivity> open(Intent intent) {
        // Robolectric's setup() drives create, start, postCreate, resume and visible, so the
        // activity is fully on screen before the controller is recorded.
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class, intent).setup();
        OPENED.add(controller);
        // Runs work posted during startup, so the list and status already hold their data when the
        // caller reads them.
        idle();
        return controller;
    }

    /**
     * Stops what the test opened, so its controllers leave EventBus before the next test.
     */
    public static void closeAll() {
        for (ActivityController<HostActivity> controller : OPENED) {
            // Walks the lifecycle back in the order Android uses, pause before stop before
            // destroy.
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /**
     * JSON written with single quotes, for readability in tests.
     */
    public static String json(String singleQuoted) {
        // Every apostrophe becomes a double quote, so values can't contain one: {'a':'b'} becomes
        // {"a":"b"}.
        return singleQuoted.replace('\'', '"');
    }

    public static Intent intent(String proposalsJson) {
        return new Intent(RuntimeEnvironment.getApplication(), HostActivity.class).putExtra(HostActivity.EXTRA_PROPOSALS_JSON, proposalsJson);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static RecyclerView list(HostActivity activity) {
        return activity.findViewById(R.id.rvProposals);
    }

    /**
     * Each row's visible texts, in screen order.
     */
    public static List<String> rows(HostActivity activity) {
        RecyclerView list = list(activity);
        List<String> rows = new ArrayList<>();
        // A RecyclerView's children are only the rows currently laid out, so rows scrolled off
        // screen are not returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    public static String status(HostActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvStatus)).getText().toString();
    }

    private static String texts(View view) {
        // A hidden or gone view and its whole subtree give the empty string, so they drop out of
        // the row.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Buttons and EditTexts are TextViews too, so their text is returned here without looking
        // further.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        List<String> texts = new ArrayList<>();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                // Empty results are skipped so hidden parts leave no stray separator: children
                // "A", hidden "B" and "C" give "A | C".
                if (!text.isEmpty()) {
                    texts.add(text);
                }
            }
        }
        return String.join(" | ", texts);
    }
}

// Stand-in for the help-center SDK's help-center screen (no registry serves it): shows its settings.
package zendesk.support.guide;

import android.app.Activity;
import android.content.*;
import android.os.Bundle;
import android.widget.TextView;
import java.util.Arrays;
import zendesk.configurations.Configuration;
import zendesk.core.Zendesk;

/**
 * In this stub the screen is one text view showing the stored URL, the identity's name if set, and
 * the category ids or "all categories"; the boolean options are only stored as extras.
 */
public class HelpCenterActivity extends Activity {
    public static final String EXTRA_CATEGORY_IDS = "category_ids";

    public static Builder builder() { return new Builder(); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long[] ids = getIntent().getLongArrayExtra(EXTRA_CATEGORY_IDS);
        var identity = Zendesk.INSTANCE.getIdentity();
        TextView view = new TextView(this);
        view.setText(Zendesk.INSTANCE.getZendeskUrl()
                + (identity == null || identity.getName() == null ? "" : "\n" + identity.getName())
                + "\n" + (ids == null || ids.length == 0 ? "all categories" : Arrays.toString(ids)));
        setContentView(view);
    }

    public static class Builder {
        private final Bundle extras = new Bundle();

        public Builder withCategoriesCollapsed(boolean collapsed) { return flag("collapsed", collapsed); }

        public Builder withContactUsButtonVisible(boolean visible) { return flag("contact_us", visible); }

        public Builder withShowConversationsMenuButton(boolean show) { return flag("conversations_menu", show); }

        public Builder withArticlesForCategoryIds(Long... ids) {
            extras.putLongArray(EXTRA_CATEGORY_IDS, Arrays.stream(ids).mapToLong(Long::longValue).toArray());
            return this;
        }

        // Configs are for screens this stand-in lacks.
        public Intent intent(Context context, Configuration... configs) {
            return new Intent(context, HelpCenterActivity.class).putExtras(extras);
        }

        private Builder flag(String key, boolean value) {
            extras.putBoolean(key, value);
            return this;
        }
    }
}

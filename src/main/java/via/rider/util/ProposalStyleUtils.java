/*
 * Maps a proposal type to icon resources by name at run time. It looks up both a drawable and a
 * raw resource of the same name in the app's package and prefers the animated one.
 */
package via.rider.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import via.rider.components.styles.AnimatedProposalIcon;
import via.rider.components.styles.ProposalIcon;
import via.rider.components.styles.StaticProposalIcon;

public final class ProposalStyleUtils {

    private ProposalStyleUtils() {
    }

    /**
     * A proposal type is configured when the app ships an icon for it: the drawable
     * proposal_icon_<type> and, for an animated one, the raw Lottie file of the same name.
     * Null when the type has no icon.
     */
    public static ProposalIcon getProposalIcon(Context context, String proposalType) {
        if (TextUtils.isEmpty(proposalType)) {
            return null;
        }
        // Lowercasing in Locale.US keeps the name the same on every device locale. Any character
        // outside a-z, 0-9 and underscore becomes an underscore, the only characters resource
        // names allow; 'Multi-Leg' becomes proposal_icon_multi_leg.
        String name = "proposal_icon_" + proposalType.toLowerCase(Locale.US).replaceAll("[^a-z0-9_]", "_");
        int iconResId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        int animationRes = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        // getIdentifier gives 0 when no resource has the name. A raw file wins even when iconResId
        // is 0, and that 0 is passed to AnimatedProposalIcon as is.
        if (animationRes != 0) {
            return new AnimatedProposalIcon(iconResId, animationRes);
        }
        return iconResId != 0 ? new StaticProposalIcon(iconResId) : null;
    }
}

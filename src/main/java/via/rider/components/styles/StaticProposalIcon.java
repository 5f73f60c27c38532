/*
 * A ProposalIcon that has only its still image and no animation.
 */
package via.rider.components.styles;

public class StaticProposalIcon extends ProposalIcon {

    public StaticProposalIcon(int iconResId) {
        super(iconResId);
    }
}

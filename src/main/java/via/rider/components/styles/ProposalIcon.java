/*
 * Holds a drawable resource id fixed at construction; subclasses decide whether anything goes with
 * the still icon.
 */
package via.rider.components.styles;

/**
 * The icon a proposal row shows for its kind of ride.
 */
public abstract class ProposalIcon {

    private final int iconResId;

    protected ProposalIcon(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getIconResId() {
        return iconResId;
    }
}

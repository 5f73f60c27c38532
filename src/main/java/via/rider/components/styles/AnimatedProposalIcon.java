/*
 * Adds an animation resource id to the still icon id kept by ProposalIcon; hasAnimation reports
 * whether that id is non-zero.
 */
package via.rider.components.styles;

/**
 * A Lottie animation, with its still icon for when there is no animation (0).
 */
public class AnimatedProposalIcon extends ProposalIcon {

    private final int animationRes;

    public AnimatedProposalIcon(int iconResId, int animationRes) {
        super(iconResId);
        this.animationRes = animationRes;
    }

    public int getAnimationRes() {
        return animationRes;
    }

    public boolean hasAnimation() {
        return animationRes != 0;
    }
}

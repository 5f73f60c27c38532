/*
 * Maps each suggested ride kind to a drawable and wraps that drawable in a still icon on request.
 * The outer class only holds the enum and cannot be instantiated.
 */
package via.rider.components.styles;

import mobistan.nancy.R;

public final class ProposalStyle {

    private ProposalStyle() {
    }

    /**
     * The icons of the ride kinds the proposal list suggests.
     */
    public enum SuggestedProposalStyle {
        VIA_PROPOSAL(R.drawable.ic_via_proposal),
        VIA_WAV_PROPOSAL(R.drawable.ic_via_wav_proposal),
        VIA_SHARED_PROPOSAL(R.drawable.ic_via_shared_proposal),
        EVIA_PROPOSAL(R.drawable.ic_evia_proposal),
        MULTI_PROVIDERS_PROPOSAL(R.drawable.ic_multi_providers_proposal),
        AIRPORT_EXPRESS_PROPOSAL(R.drawable.ic_airport_express_proposal),
        AUTONOMOUS_VEHICLE_PROPOSAL(R.drawable.ic_autonomous_vehicle_proposal),
        PUBLIC_TRANSPORT_PROPOSAL(R.drawable.ic_public_transport_proposal),
        PUBLIC_TRANSPORT_MULTI_LEG_PROPOSAL(R.drawable.ic_public_transport_multi_leg_proposal),
        VIA_EXPRESS_PROPOSAL(R.drawable.ic_via_express_proposal),
        VIA_EXPRESS_PROPOSAL_HWY(R.drawable.ic_via_express_proposal_hwy),
        VIA_EXPRESS_PROPOSAL_BETA(R.drawable.ic_via_express_proposal_beta),
        VIA_EXPRESS_PROPOSAL_BETA_HWY(R.drawable.ic_via_express_proposal_beta_hwy),
        VIA_PRIVATE_PROPOSAL(R.drawable.ic_via_private_proposal),
        VIA_PRIVATE_PROPOSAL_BETA(R.drawable.ic_via_private_proposal_beta),
        SHARED_TAXI_PROPOSAL(R.drawable.ic_shared_taxi_proposal),
        SHARED_TAXI_PROPOSAL_BETA(R.drawable.ic_shared_taxi_proposal_beta);

        /**
         * The drawable resource id, fixed per constant when the enum loads.
         */
        private final int iconResId;

        SuggestedProposalStyle(int iconResId) {
            this.iconResId = iconResId;
        }

        /**
         * Returns a new StaticProposalIcon on every call and never an AnimatedProposalIcon, so
         * none of these styles carries an animation. Two calls give distinct objects that hold the
         * same id, and ProposalIcon does not override equals, so those objects compare unequal.
         */
        public ProposalIcon getProposalIcon() {
            return new StaticProposalIcon(iconResId);
        }
    }
}

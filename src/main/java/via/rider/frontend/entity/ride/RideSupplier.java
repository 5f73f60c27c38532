/*
 * Ride suppliers, each tied to a string resource. ProposalUtils speaks that string when a proposal
 * has no category label, and JSON binds a supplier by its constant name.
 */
package via.rider.frontend.entity.ride;

import mobistan.nancy.R;

public enum RideSupplier {
    VIA(R.string.ride_supplier_via),
    FLEX(R.string.ride_supplier_flex),
    AUTONOMOUS_VEHICLE(R.string.ride_supplier_autonomous_vehicle),
    PUBLIC_TRANSPORT(R.string.ride_supplier_public_transport),
    VIA_EXPRESS(R.string.ride_supplier_via_express),
    VIA_PRIVATE(R.string.ride_supplier_via_private),
    SHARED_TAXI(R.string.ride_supplier_shared_taxi);

    // The supplier's spoken name.
    private final int textId;

    RideSupplier(int textId) {
        this.textId = textId;
    }

    public int getTextId() {
        return textId;
    }
}

/*
 * A single proposal as the server sends it, bound by Jackson from snake_case keys.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Proposal {

    /**
     * Boxed, so a missing id reads as null; ProposalDiffCallback matches rows by this id.
     */
    @JsonProperty("proposal_id")
    private Long proposalId;

    @JsonProperty("proposal_type")
    private String proposalType;

    @JsonProperty("ride_info")
    private RideInfo rideInfo;

    /**
     * Primitive flags read as false when their key is missing. The Boolean ones (highway, QR
     * badge) can be null, so callers must tell an absent value from false.
     */
    @JsonProperty("is_low_emission")
    private boolean lowEmission;

    @JsonProperty("is_new")
    private boolean isNew;

    // Null when the server does not say; the proposal list treats that as highway.
    @JsonProperty("is_highway")
    private Boolean highWay;

    @JsonProperty("is_shared_taxi_beta")
    private boolean sharedTaxiBeta;

    @JsonProperty("is_qr_badge_displayed")
    private Boolean qrBadgeDisplayed;

    public Long getProposalId() {
        return proposalId;
    }

    public String getProposalType() {
        return proposalType;
    }

    public RideInfo getRideInfo() {
        return rideInfo;
    }

    public boolean isLowEmission() {
        return lowEmission;
    }

    public boolean isNew() {
        return isNew;
    }

    public Boolean isHighWay() {
        return highWay;
    }

    public boolean isSharedTaxiBeta() {
        return sharedTaxiBeta;
    }

    public Boolean isQrBadgeDisplayed() {
        return qrBadgeDisplayed;
    }
}

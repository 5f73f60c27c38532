/*
 * Wraps a proposal with the terms it is offered on: supplier, category label, currency, drop-off
 * texts, and the WAV and airport flags.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ProposalInfo {

    @JsonProperty("is_wav")
    private boolean wav;

    @JsonProperty("proposal")
    private Proposal proposal;

    /**
     * An enum, so Jackson binds it by constant name; a missing key leaves it null.
     */
    @JsonProperty("ride_supplier")
    private RideSupplier rideSupplier;

    @JsonProperty("is_airport_express")
    private boolean airportExpress;

    @JsonProperty("do_eta_info")
    private DoEtaInfo doEtaInfo;

    /**
     * When this label is not empty, ProposalUtils speaks it instead of the supplier's name.
     */
    @JsonProperty("ride_category_label")
    private String rideCategoryLabel;

    @JsonProperty("currency")
    private String currency;

    public boolean isWav() {
        return wav;
    }

    public Proposal getProposal() {
        return proposal;
    }

    public RideSupplier getRideSupplier() {
        return rideSupplier;
    }

    public boolean isAirportExpress() {
        return airportExpress;
    }

    public DoEtaInfo getDoEtaInfo() {
        return doEtaInfo;
    }

    public String getRideCategoryLabel() {
        return rideCategoryLabel;
    }

    public String getCurrency() {
        return currency;
    }
}

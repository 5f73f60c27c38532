/*
 * Price, timing and display data for one proposal, bound from JSON. Every field except the
 * booking-confirmation flag can be null when its key is missing.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class RideInfo {

    /**
     * Already formatted text; ProposalUtils reads it, together with rideCostDescription, into
     * voice-over text.
     */
    @JsonProperty("ride_cost_as_string")
    private String rideCostAsString;

    @JsonProperty("ride_cost_description")
    private String rideCostDescription;

    @JsonProperty("toll_road_text")
    private String tollRoadText;

    @JsonProperty("original_price_as_string")
    private String originalPriceAsString;

    // Hundredths of the currency.
    @JsonProperty("ride_cost")
    private Integer rideCost;

    /**
     * Primitive, so a missing key reads as false.
     */
    @JsonProperty("should_show_booking_confirmation")
    private boolean shouldShowBookingConfirmation;

    /**
     * ProposalUtils reads the ETA description of this pickup for voice-over.
     */
    @JsonProperty("pickup")
    private Pickup pickup;

    @JsonProperty("van_info")
    private VanInfo vanInfo;

    /**
     * PICKUP_ETA or PICKUP_WINDOW; under Jackson's defaults any other string fails to bind.
     */
    @JsonProperty("time_display_type")
    private TimeDisplayType timeDisplayType;

    // Seconds since the epoch.
    @JsonProperty("pickup_start_ts")
    private Long pickupStartTs;

    @JsonProperty("pickup_end_ts")
    private Long pickupEndTs;

    @JsonProperty("duration")
    private String duration;

    @JsonProperty("title")
    private String title;

    // May hold a {frequency} placeholder for the weekdays in frequency.
    @JsonProperty("frequency_str")
    private String frequencyStr;

    /**
     * Bound from constant names. For example, ["MONDAY","FRIDAY"] gives two constants whose
     * getNumber values are 1 and 5.
     */
    @JsonProperty("frequency")
    private List<FrequencyType> frequency;

    public String getRideCostAsString() {
        return rideCostAsString;
    }

    public String getRideCostDescription() {
        return rideCostDescription;
    }

    public String getTollRoadText() {
        return tollRoadText;
    }

    public String getOriginalPriceAsString() {
        return originalPriceAsString;
    }

    public Integer getRideCost() {
        return rideCost;
    }

    /**
     * Returns the primitive field, so it is never null.
     */
    public boolean getShouldShowBookingConfirmation() {
        return shouldShowBookingConfirmation;
    }

    public Pickup getPickup() {
        return pickup;
    }

    public VanInfo getVanInfo() {
        return vanInfo;
    }

    public TimeDisplayType getTimeDisplayType() {
        return timeDisplayType;
    }

    public Long getPickupStartTs() {
        return pickupStartTs;
    }

    public Long getPickupEndTs() {
        return pickupEndTs;
    }

    public String getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public String getFrequencyStr() {
        return frequencyStr;
    }

    public List<FrequencyType> getFrequency() {
        return frequency;
    }
}

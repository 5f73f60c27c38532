/*
 * A recurring ride's schedule: a display string, the weekdays as FrequencyType constants, and an
 * ETA timestamp, each null when its key is missing.
 */
package via.rider.frontend.entity.ride.recurring;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.ride.FrequencyType;

public class RecurringRideInfo {

    @JsonProperty("frequency_str")
    private String frequencyStr;

    /**
     * Keeps the order in which the JSON lists the days.
     */
    @JsonProperty("frequency")
    private List<FrequencyType> frequency;

    // Seconds since the epoch.
    @JsonProperty("eta_ts")
    private Double etaTs;

    public String getFrequencyStr() {
        return frequencyStr;
    }

    public List<FrequencyType> getFrequency() {
        return frequency;
    }

    public Double getEtaTs() {
        return etaTs;
    }
}

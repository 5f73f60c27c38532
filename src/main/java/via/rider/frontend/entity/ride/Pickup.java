/*
 * Bound from JSON. The ETA is a Double, so fractional seconds are kept and a missing value stays
 * null.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Pickup {

    // Seconds since the epoch.
    @JsonProperty("eta_time")
    private Double etaTime;

    @JsonProperty("eta_description")
    private String etaDescription;

    public Double getEtaTime() {
        return etaTime;
    }

    public String getEtaDescription() {
        return etaDescription;
    }
}

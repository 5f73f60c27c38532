/*
 * Top of the rider account JSON; EnrichmentDataController reads the name and email through its
 * profile.
 */
package via.rider.frontend.entity.rider;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RiderAccount {

    @JsonProperty("rider_profile")
    private RiderProfile riderProfile;

    public RiderProfile getRiderProfile() {
        return riderProfile;
    }
}

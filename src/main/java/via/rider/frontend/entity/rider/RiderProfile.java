/*
 * Groups the rider's name and contact objects; EnrichmentDataController reads both through
 * ObjectUtils.resolveOrNull.
 */
package via.rider.frontend.entity.rider;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RiderProfile {

    @JsonProperty("name")
    private Name name;

    @JsonProperty("contact")
    private Contact contact;

    public Name getName() {
        return name;
    }

    public Contact getContact() {
        return contact;
    }
}

/*
 * One named drop-off ETA text bound from JSON; each field stays null when its key is missing.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DoEtaText {

    // Matched against the proposalDropoffETA A/B variable.
    @JsonProperty("name")
    private String name;

    @JsonProperty("text")
    private String text;

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }
}

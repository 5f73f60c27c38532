/*
 * The rider's name as one full_name string, null when absent.
 */
package via.rider.frontend.entity.rider;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Name {

    @JsonProperty("full_name")
    private String fullName;

    public String getFullName() {
        return fullName;
    }
}

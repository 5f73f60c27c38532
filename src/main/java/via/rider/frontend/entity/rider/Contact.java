/*
 * The rider's contact details; only the email is bound, and it is null when absent.
 */
package via.rider.frontend.entity.rider;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Contact {

    @JsonProperty("email")
    private String email;

    public String getEmail() {
        return email;
    }
}

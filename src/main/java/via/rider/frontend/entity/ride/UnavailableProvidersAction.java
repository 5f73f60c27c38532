/*
 * An action's label and its type, both as raw text. Type names the one known value, RETRY, whose
 * name() can be compared with getType.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UnavailableProvidersAction {

    public enum Type {
        RETRY
    }

    @JsonProperty("text")
    private String text;

    // Kept as text so an action type this app does not know still binds.
    @JsonProperty("type")
    private String type;

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }
}

/*
 * A notice bound from JSON with header and body text, an optional action and a proposal type; each
 * field is null when its key is missing.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UnavailableProviders {

    @JsonProperty("header")
    private String header;

    @JsonProperty("body")
    private String body;

    @JsonProperty("action")
    private UnavailableProvidersAction action;

    @JsonProperty("proposal_type")
    private String proposalType;

    public String getHeader() {
        return header;
    }

    public String getBody() {
        return body;
    }

    public UnavailableProvidersAction getAction() {
        return action;
    }

    public String getProposalType() {
        return proposalType;
    }
}

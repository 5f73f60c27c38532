/*
 * Carries the server's list of named drop-off ETA texts; null when the JSON omits the key.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class DoEtaInfo {

    @JsonProperty("do_eta_texts")
    private List<DoEtaText> doEtaTexts;

    public List<DoEtaText> getDoEtaTexts() {
        return doEtaTexts;
    }
}

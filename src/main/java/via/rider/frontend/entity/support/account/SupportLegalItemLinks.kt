package via.rider.frontend.entity.support.account

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.payment.WebViewState

/**
 * @property id the item identifier.
 * @property label the item view label
 * @property url the url to navigate to.
 * @property iconUrl the item view icon location.
 * @property webViewState navigation style.
 * @property isFullScreen how much of the webView to show.
 */
data class SupportLegalItemLinks(
    @JsonProperty("id") val id: String?,
    @JsonProperty("label") val label: String?,
    @JsonProperty("url") val url: String?,
    @JsonProperty("icon_url") val iconUrl: String?,
    @JsonProperty("webview_state") val webViewState: WebViewState?,
    @JsonProperty("is_fullscreen") val isFullScreen: Boolean?,
) {
    /**
     * Hand-written form of the generated toString, listing all six properties in constructor
     * order; null values print as "null". Keep this in step with the constructor when properties
     * change.
     */
    override fun toString(): String {
        return "SupportLegalItemLinks(" +
            "id=$id, " +
            "label=$label, " +
            "url=$url, " +
            "iconUrl=$iconUrl, " +
            "webViewState=$webViewState, " +
            "isFullScreen=$isFullScreen)"
    }
}

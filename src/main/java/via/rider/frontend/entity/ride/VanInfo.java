/*
 * Holds the QR code string from JSON, or null when absent.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonProperty;

public class VanInfo {

    @JsonProperty("qr_code")
    private String qrCode;

    public String getQrCode() {
        return qrCode;
    }
}

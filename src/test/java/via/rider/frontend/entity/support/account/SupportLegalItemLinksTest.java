/*
 * Binds the legal-link entity from JSON with Jackson and checks its toString output, which lists
 * the fields in constructor order. The JSON keys are snake_case (icon_url, webview_state,
 * is_fullscreen), while the printed field names are camelCase.
 */
package via.rider.frontend.entity.support.account;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

public class SupportLegalItemLinksTest {

    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    public void bindsItsJsonAndPrintsItInConstructorOrder() throws Exception {
        // A full object: every key maps to its field, and webview_state binds to the IN_APP value.
        SupportLegalItemLinks links = mapper.readValue("{\"id\":\"terms\",\"label\":\"Terms\",\"url\":\"https://example.com/terms\","
                + "\"icon_url\":\"https://example.com/terms.png\",\"webview_state\":\"IN_APP\",\"is_fullscreen\":true}", SupportLegalItemLinks.class);
        assertEquals("SupportLegalItemLinks(id=terms, label=Terms, url=https://example.com/terms, iconUrl=https://example.com/terms.png, "
                + "webViewState=IN_APP, isFullScreen=true)", links.toString());

        // Keys that are missing stay null; isFullScreen prints null as well, so it is a boxed
        // Boolean and not a primitive defaulting to false.
        SupportLegalItemLinks partial = mapper.readValue("{\"id\":\"privacy\",\"webview_state\":\"EXTERNAL\"}", SupportLegalItemLinks.class);
        assertEquals("SupportLegalItemLinks(id=privacy, label=null, url=null, iconUrl=null, webViewState=EXTERNAL, isFullScreen=null)", partial.toString());
    }
}

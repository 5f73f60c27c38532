// Stand-in for the help-center SDK's core (no registry serves it), in memory.
package zendesk.core;

import android.content.Context;
import java.net.*;

/**
 * In this stub, settings and identity live in memory, and init throws IllegalArgumentException for
 * a null, non-https or hostless URL.
 */
public enum Zendesk {
    INSTANCE;

    private String zendeskUrl, applicationId, oauthClientId;
    private AnonymousIdentity identity;

    public void init(Context context, String zendeskUrl, String applicationId, String oauthClientId) {
        if (!isHttpsUrl(zendeskUrl)) throw new IllegalArgumentException("Not an https URL: " + zendeskUrl);
        this.zendeskUrl = zendeskUrl;
        this.applicationId = applicationId;
        this.oauthClientId = oauthClientId;
    }

    public void setIdentity(AnonymousIdentity identity) { this.identity = identity; }

    public String getZendeskUrl() { return zendeskUrl; }

    public AnonymousIdentity getIdentity() { return identity; }

    private static boolean isHttpsUrl(String url) {
        if (url == null) return false;
        try {
            URI uri = new URI(url);
            return "https".equalsIgnoreCase(uri.getScheme()) && uri.getHost() != null;
        } catch (URISyntaxException e) {
            return false;
        }
    }
}

// Stand-in for the help-center SDK's article screen settings (no registry serves it).
package zendesk.support.guide;

import zendesk.configurations.Configuration;

public class ViewArticleActivity {
    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private boolean contactUsVisible = true; // shown unless hidden

        public Builder withContactUsButtonVisible(boolean visible) { contactUsVisible = visible; return this; }

        public Configuration config() { return new Config(contactUsVisible); }
    }

    public static final class Config implements Configuration {
        public final boolean contactUsVisible;

        Config(boolean contactUsVisible) { this.contactUsVisible = contactUsVisible; }
    }
}

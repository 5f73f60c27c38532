// Stand-in for the help-center SDK's request screen settings (no registry serves it).
package zendesk.support.request;

import zendesk.configurations.Configuration;

public class RequestActivity {
    public static Builder builder() { return new Builder(); }

    public static class Builder {
        public Configuration config() { return new Configuration() {}; }
    }
}

// Stand-in for the help-center SDK's support module (no registry serves it).
package zendesk.support;

import zendesk.core.Zendesk;

public enum Support {
    INSTANCE;

    private Zendesk zendesk;

    public void init(Zendesk zendesk) { this.zendesk = zendesk; }
}

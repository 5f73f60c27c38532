// Stand-in for the help-center SDK's screen settings type (no registry serves it).
package zendesk.configurations;

public interface Configuration {}

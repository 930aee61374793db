// Stand-in for the Z9 platform class CredLifecycle.
package z9.om.cred;

public enum CredLifecycle {
    ACTIVE, COMMAND_CODE
}

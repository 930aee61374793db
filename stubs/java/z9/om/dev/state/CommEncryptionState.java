// Stand-in for the Z9 platform class CommEncryptionState.
package z9.om.dev.state;

public enum CommEncryptionState {
    ENCRYPTED
}

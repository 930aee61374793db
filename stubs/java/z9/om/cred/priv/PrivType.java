// Stand-in for the Z9 platform class PrivType.
package z9.om.cred.priv;

public enum PrivType {
    DOOR
}

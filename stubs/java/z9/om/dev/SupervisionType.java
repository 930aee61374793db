// Stand-in for the Z9 platform class SupervisionType.
package z9.om.dev;

public enum SupervisionType {
    BUILT_IN
}

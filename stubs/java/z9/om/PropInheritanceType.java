// Stand-in for the Z9 platform class PropInheritanceType.
package z9.om;

public enum PropInheritanceType {
    PHYSICAL_PARENT
}

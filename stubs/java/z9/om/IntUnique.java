// Stand-in for the Z9 platform class IntUnique.
package z9.om;

public interface IntUnique {
    Integer getUnid();
}

// Stand-in for the Z9 platform class Named.
package z9.om;

public interface Named {
    String getName();
}

// Stand-in for the Z9 platform class NoObfuscateReason.
package z9.obfuscation;

public enum NoObfuscateReason {
    REFLECTION,
    EXTERNAL
}

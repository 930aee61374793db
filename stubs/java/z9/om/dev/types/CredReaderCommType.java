// Stand-in for the Z9 platform class CredReaderCommType.
package z9.om.dev.types;

public enum CredReaderCommType {
    DATA01,
    OSDP_HALF_DUPLEX
}

// Stand-in for the Z9 platform class BinaryElementType.
package z9.om.cred.dataformat.binary;

public enum BinaryElementType {
    FIELD, PARITY
}

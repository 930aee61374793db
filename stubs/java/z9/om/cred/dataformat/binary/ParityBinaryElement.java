// Stand-in for the Z9 platform class ParityBinaryElement.
package z9.om.cred.dataformat.binary;

import javax.persistence.Entity;

@Entity
public class ParityBinaryElement extends BinaryElement {
    private boolean odd;
    private int srcStart;
    private int srcLen;

    public ParityBinaryElement() { setType(BinaryElementType.PARITY); }

    public boolean isOdd() { return odd; }
    public void setOdd(boolean odd) { this.odd = odd; }
    public int getSrcStart() { return srcStart; }
    public void setSrcStart(int srcStart) { this.srcStart = srcStart; }
    public int getSrcLen() { return srcLen; }
    public void setSrcLen(int srcLen) { this.srcLen = srcLen; }
}

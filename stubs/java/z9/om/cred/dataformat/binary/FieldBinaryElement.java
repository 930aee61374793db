// Stand-in for the Z9 platform class FieldBinaryElement.
package z9.om.cred.dataformat.binary;

import java.math.BigInteger;
import javax.persistence.*;
import z9.om.cred.dataformat.DataFormatField;

@Entity
public class FieldBinaryElement extends BinaryElement {
    @Enumerated(EnumType.STRING)
    private DataFormatField field;
    private Integer shift;
    private BigInteger staticValue;

    public FieldBinaryElement() { setType(BinaryElementType.FIELD); }

    public DataFormatField getField() { return field; }
    public void setField(DataFormatField field) { this.field = field; }
    public Integer getShift() { return shift; }
    public void setShift(Integer shift) { this.shift = shift; }
    public BigInteger getStaticValue() { return staticValue; }
    public void setStaticValue(BigInteger staticValue) { this.staticValue = staticValue; }
}

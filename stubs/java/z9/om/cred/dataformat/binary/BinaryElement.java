// Stand-in for the Z9 platform class BinaryElement.
package z9.om.cred.dataformat.binary;

import javax.persistence.*;

@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
public class BinaryElement {
    @Id @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer unid;
    @ManyToOne(fetch = FetchType.EAGER)
    private BinaryFormat format;
    @Enumerated(EnumType.STRING)
    private BinaryElementType type;
    private int start;
    private int len;

    public Integer getUnid() { return unid; }
    public void setUnid(Integer unid) { this.unid = unid; }
    public BinaryFormat getFormat() { return format; }
    public void setFormat(BinaryFormat format) { this.format = format; }
    public BinaryElementType getType() { return type; }
    public void setType(BinaryElementType type) { this.type = type; }
    public int getStart() { return start; }
    public void setStart(int start) { this.start = start; }
    public int getLen() { return len; }
    public void setLen(int len) { this.len = len; }
}

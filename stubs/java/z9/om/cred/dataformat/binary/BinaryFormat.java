// Stand-in for the Z9 platform class BinaryFormat.
package z9.om.cred.dataformat.binary;

import java.util.ArrayList;
import java.util.List;
import javax.persistence.*;
import z9.om.cred.dataformat.DataFormat;

@Entity
public class BinaryFormat extends DataFormat {
    private int minBits;
    private int maxBits;
    @OneToMany(mappedBy = "format")
    @OrderBy("start")
    private List<BinaryElement> elements = new ArrayList<>();

    public int getMinBits() { return minBits; }
    public void setMinBits(int minBits) { this.minBits = minBits; }
    public int getMaxBits() { return maxBits; }
    public void setMaxBits(int maxBits) { this.maxBits = maxBits; }
    public List<BinaryElement> getElements() { return elements; }
    public void setElements(List<BinaryElement> elements) { this.elements = elements; }
}

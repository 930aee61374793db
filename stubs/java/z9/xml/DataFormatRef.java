// Stand-in for the Z9 platform class DataFormatRef.
package z9.xml;

import z9.om.cred.dataformat.DataFormat;

public class DataFormatRef {
    private final String text;

    public DataFormatRef(DataFormat dataFormat) {
        text = "DataFormat[" + dataFormat.getUnid() + " " + dataFormat.getName() + "]";
    }

    @Override
    public String toString() {
        return text;
    }
}

// Stand-in for the Z9 platform class CredReaderRef.
package z9.xml;

import z9.om.dev.types.CredReader;

public class CredReaderRef {
    private final String text;

    public CredReaderRef(CredReader credReader) {
        text = "CredReader[" + credReader.getUnid() + " " + credReader.getName() + "]";
    }

    @Override
    public String toString() {
        return text;
    }
}

// Stand-in for the Z9 platform class CredReader.
package z9.om.dev.types;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import z9.om.dev.Dev;
import z9.om.dev.DevType;

@Entity
public class CredReader extends Dev {
    private Integer port;
    @Embedded
    private CredReaderConfig credReaderConfig = new CredReaderConfig();

    public CredReader() {
        super(DevType.CRED_READER);
    }

    public int getPort() {
        return port == null ? 0 : port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public CredReaderConfig getCredReaderConfig() {
        return credReaderConfig;
    }
}

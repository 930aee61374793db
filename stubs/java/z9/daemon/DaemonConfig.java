// Stand-in for the Z9 platform class DaemonConfig.
package z9.daemon;

import java.util.Properties;

public class DaemonConfig {
    private final Properties properties;
    private final SoftwareHouseIStarOpenDriverConfig softwareHouseIStarOpenDriverConfig;

    public DaemonConfig(Properties properties) {
        this.properties = properties;
        this.softwareHouseIStarOpenDriverConfig = new SoftwareHouseIStarOpenDriverConfig(
                properties.getProperty("softwareHouseIStarOpen.brokerUrl"),
                properties.getProperty("softwareHouseIStarOpen.clientId"));
    }

    public String getDbUrl() { return properties.getProperty("db.url"); }
    public SoftwareHouseIStarOpenDriverConfig getSoftwareHouseIStarOpenDriverConfig() { return softwareHouseIStarOpenDriverConfig; }
}

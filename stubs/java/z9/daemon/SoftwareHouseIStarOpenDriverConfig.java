// Stand-in for the Z9 platform class SoftwareHouseIStarOpenDriverConfig.
package z9.daemon;

public class SoftwareHouseIStarOpenDriverConfig {
    private final String brokerUrl;
    private final String clientId;

    public SoftwareHouseIStarOpenDriverConfig(String brokerUrl, String clientId) {
        this.brokerUrl = brokerUrl;
        this.clientId = clientId;
    }

    public String getBrokerUrl() { return brokerUrl; }
    public String getClientId() { return clientId; }
}

// Stand-in for the Z9 platform class DevCreationTemplateParams.
package z9.om.api;

import java.util.List;
import org.hibernate.Session;
import z9.om.dev.Dev;

public class DevCreationTemplateParams {
    private final DevCreationTemplateType type;
    private String name;
    private String address;
    private List<Boolean> doorEnabled;
    private List<String> doorNames;

    public DevCreationTemplateParams(DevCreationTemplateType type) {
        this.type = type;
    }

    public DevCreationTemplateType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDoorEnabled(List<Boolean> doorEnabled) {
        this.doorEnabled = doorEnabled;
    }

    public boolean isDoorEnabledAt(int index) {
        if (doorEnabled == null || index >= doorEnabled.size() || doorEnabled.get(index) == null) {
            return true;
        }
        return doorEnabled.get(index);
    }

    public List<String> getDoorNames() {
        return doorNames;
    }

    public void setDoorNames(List<String> doorNames) {
        this.doorNames = doorNames;
    }

    // Copies what the user filled in (name, address = panel id) onto the new controller.
    public void applyTo(Dev dev, Session session) {
        if (name != null) {
            dev.setName(name);
        }
        if (address != null) {
            dev.setAddress(address);
        }
    }
}

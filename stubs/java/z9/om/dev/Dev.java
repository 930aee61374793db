// Stand-in for the Z9 platform class Dev.
package z9.om.dev;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToOne;
import javax.persistence.MapKeyColumn;
import javax.persistence.MapKeyEnumerated;
import javax.persistence.OneToMany;
import z9.om.Account;
import z9.om.IntUnique;
import z9.om.Named;
import z9.om.Node;
import z9.om.PropInheritanceType;
import z9.om.dev.state.DevAspect;

@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
public class Dev implements IntUnique, Named {
    @Id @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer unid;
    private String name;
    private String address;
    @Enumerated(EnumType.STRING)
    private DevType devType;
    @Enumerated(EnumType.STRING)
    private DevSubType devSubType;
    @Enumerated(EnumType.STRING)
    private DevMod devMod;
    @Enumerated(EnumType.STRING)
    private DevPlatform devPlatform;
    @Enumerated(EnumType.STRING)
    private DevUse devUse;
    private boolean enabled;
    private boolean autoSetName;
    @ManyToOne(fetch = FetchType.EAGER)
    private Dev physicalParent;
    @OneToMany(mappedBy = "physicalParent")
    private List<Dev> physicalChildren = new ArrayList<>();
    @ManyToOne(fetch = FetchType.EAGER)
    private Dev logicalParent;
    @OneToMany(mappedBy = "logicalParent")
    private List<Dev> logicalChildren = new ArrayList<>();
    @ManyToOne(fetch = FetchType.EAGER)
    private Node node;
    @ManyToOne(fetch = FetchType.EAGER)
    private Account account;
    @Embedded
    private DevConfig devConfig = new DevConfig();
    @Enumerated(EnumType.STRING)
    private PropInheritanceType inheritanceType_Loc;
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "DevState")
    @MapKeyEnumerated(EnumType.STRING)
    @MapKeyColumn(name = "aspect")
    @Column(name = "stateValue")
    private Map<DevAspect, String> states = new HashMap<>();

    protected Dev(DevType devType) {
        this.devType = devType;
    }

    public Dev() {
    }

    public Integer getUnid() {
        return unid;
    }

    public void setUnid(Integer unid) {
        this.unid = unid;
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

    public DevType getDevType() {
        return devType;
    }

    public DevSubType getDevSubType() {
        return devSubType;
    }

    public void setDevSubType(DevSubType devSubType) {
        this.devSubType = devSubType;
    }

    public DevMod getDevMod() {
        return devMod;
    }

    public void setDevMod(DevMod devMod) {
        this.devMod = devMod;
    }

    public DevPlatform getDevPlatform() {
        return devPlatform;
    }

    public void setDevPlatform(DevPlatform devPlatform) {
        this.devPlatform = devPlatform;
    }

    public DevUse getDevUse() {
        return devUse;
    }

    public void setDevUse(DevUse devUse) {
        this.devUse = devUse;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getAutoSetName() {
        return autoSetName;
    }

    public void setAutoSetName(boolean autoSetName) {
        this.autoSetName = autoSetName;
    }

    public Dev getPhysicalParent() {
        return physicalParent;
    }

    public void setPhysicalParent(Dev physicalParent) {
        this.physicalParent = physicalParent;
    }

    public List<Dev> getPhysicalChildren() {
        return physicalChildren;
    }

    public Dev getLogicalParent() {
        return logicalParent;
    }

    public void setLogicalParent(Dev logicalParent) {
        this.logicalParent = logicalParent;
    }

    public List<Dev> getLogicalChildren() {
        return logicalChildren;
    }

    public Node getNode() {
        return node;
    }

    public void setNode(Node node) {
        this.node = node;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public DevConfig getDevConfig() {
        return devConfig;
    }

    public void setInheritanceType_Loc(PropInheritanceType inheritanceType_Loc) {
        this.inheritanceType_Loc = inheritanceType_Loc;
    }

    public Map<DevAspect, String> getStates() {
        return states;
    }
}

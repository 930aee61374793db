// Stand-in for the Z9 platform class CredReaderConfig.
package z9.om.dev.types;

import java.util.ArrayList;
import java.util.List;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import z9.om.cred.datalayout.DataLayout;

@Embeddable
public class CredReaderConfig {
    @Enumerated(EnumType.STRING)
    private CredReaderCommType commType;
    @Column(name = "readerAllDataLayouts")
    private Boolean allDataLayouts;
    @ManyToMany
    @JoinTable(name = "CredReaderConfig_DataLayout")
    private List<DataLayout> dataLayouts = new ArrayList<>();

    public CredReaderCommType getCommType() {
        return commType;
    }

    public void setCommType(CredReaderCommType commType) {
        this.commType = commType;
    }

    public Boolean getAllDataLayouts() {
        return allDataLayouts;
    }

    public void setAllDataLayouts(Boolean allDataLayouts) {
        this.allDataLayouts = allDataLayouts;
    }

    public List<DataLayout> getDataLayouts() {
        return dataLayouts;
    }
}

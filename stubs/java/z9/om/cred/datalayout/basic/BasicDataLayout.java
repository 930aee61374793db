// Stand-in for the Z9 platform class BasicDataLayout.
package z9.om.cred.datalayout.basic;

import javax.persistence.*;
import z9.om.cred.dataformat.DataFormat;
import z9.om.cred.datalayout.DataLayout;

@Entity
public class BasicDataLayout extends DataLayout {
    @ManyToOne(fetch = FetchType.EAGER)
    private DataFormat dataFormat;

    public DataFormat getDataFormat() { return dataFormat; }
    public void setDataFormat(DataFormat dataFormat) { this.dataFormat = dataFormat; }
}

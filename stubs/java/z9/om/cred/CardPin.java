// Stand-in for the Z9 platform class CardPin.
package z9.om.cred;

import java.math.BigInteger;
import javax.persistence.Embeddable;

@Embeddable
public class CardPin {
    private BigInteger credNum;
    private Integer facilityCode;
    private BigInteger issueCode;
    private String pin;

    public BigInteger getCredNum() { return credNum; }
    public void setCredNum(BigInteger credNum) { this.credNum = credNum; }
    public Integer getFacilityCode() { return facilityCode; }
    public void setFacilityCode(Integer facilityCode) { this.facilityCode = facilityCode; }
    public BigInteger getIssueCode() { return issueCode; }
    public void setIssueCode(BigInteger issueCode) { this.issueCode = issueCode; }
    public String getPin() { return pin; }
    public void setPin(String pin) { this.pin = pin; }
}

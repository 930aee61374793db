// Stand-in for the Z9 platform class DataFormatField.
package z9.om.cred.dataformat;

public enum DataFormatField {
    CRED_NUM, FACILITY_CODE, ISSUE_CODE
}

// Stand-in for the Z9 platform class SyncObjType.
package z9.om.sync;

public enum SyncObjType {
    DATA_LAYOUT, DATA_FORMAT, SCHED, HOL, HOL_TYPE, CRED, CRED_HOLDER, DEV, PRIV
}

// Stand-in for the Z9 platform class MqSyncTaskElement.
package z9.drivers.mqsync;

import z9.om.sync.SyncObjType;

public class MqSyncTaskElement {
    private final SyncObjType syncObjType;
    private final int objUnid;
    private final Object obj;
    private Object apiUpdate;
    private Object apiDelete;

    public MqSyncTaskElement(SyncObjType syncObjType, int objUnid, Object obj) {
        this.syncObjType = syncObjType;
        this.objUnid = objUnid;
        this.obj = obj;
    }

    public SyncObjType getSyncObjType() { return syncObjType; }
    public int getObjUnid() { return objUnid; }
    public Object getObj() { return obj; }
    public Object getApiUpdate() { return apiUpdate; }
    public void setApiUpdate(Object apiUpdate) { this.apiUpdate = apiUpdate; }
    public Object getApiDelete() { return apiDelete; }
    public void setApiDelete(Object apiDelete) { this.apiDelete = apiDelete; }
}

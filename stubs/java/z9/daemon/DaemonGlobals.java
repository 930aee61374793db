// Stand-in for the Z9 platform class DaemonGlobals.
package z9.daemon;

public class DaemonGlobals {
    private final DaemonConfig daemonConfig;

    public DaemonGlobals(DaemonConfig daemonConfig) {
        this.daemonConfig = daemonConfig;
    }

    public DaemonConfig getDaemonConfig() { return daemonConfig; }
}

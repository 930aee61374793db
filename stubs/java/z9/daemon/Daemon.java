// Stand-in for the Z9 daemon's start: what the daemon does for this plug-in, one host action a line of standard input.
package z9.daemon;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import kotlin.Pair;
import org.hibernate.Session;
import z9.db.DbFacade;
import z9.db.SessionHolder;
import z9.db.importexport.demodata.DevCreationTemplateDataFactory;
import z9.db.importexport.demodata.DevCreationTemplateDataResult;
import z9.drivers.CommOfflineReasonException;
import z9.drivers.softwarehouse.istar_open.SoftwareHouseIStarOpenDriver;
import z9.om.Node;
import z9.om.api.DevCreationTemplateParams;
import z9.om.api.DevCreationTemplateType;
import z9.om.cred.datalayout.DataLayout;
import z9.om.dev.Dev;
import z9.om.dev.actions.DoorModeDevActionParams;
import z9.om.dev.actions.DoorMomentaryUnlockDevActionParams;
import z9.om.dev.types.Door;
import z9.om.dev.types.DoorMode;
import z9.om.dev.types.DoorModeStaticState;
import z9.om.sync.SyncObjType;
import z9.platform.SoftwareHouseIStarOpenDevPlatformInfoHolder;

public class Daemon {
    private final DaemonGlobals globals;
    private final DbFacade db;
    private final SoftwareHouseIStarOpenDriver driver = new SoftwareHouseIStarOpenDriver();

    public Daemon(DaemonGlobals globals, DbFacade db) {
        this.globals = globals;
        this.db = db;
    }

    public static void main(String[] args) throws Exception {
        Properties props = new Properties();
        try (FileReader r = new FileReader(args.length > 0 ? args[0] : "daemon.properties")) {
            props.load(r);
        }
        DaemonConfig config = new DaemonConfig(props);
        Daemon daemon = new Daemon(new DaemonGlobals(config), new DbFacade(config.getDbUrl()));
        System.out.println("daemon ready: create <name> <panelId> | connect | sync|delete <SyncObjType> <unid>... | lock|unlock|secure|reset|momentary <doorUnid> | quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("quit")) break;
            if (words[0].isEmpty()) continue;
            try {
                daemon.perform(words);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
        System.exit(0);
    }

    public void perform(String[] words) throws Exception {
        switch (words[0]) {
            case "create" -> create(words[1], words[2]);
            case "connect" -> connect();
            case "sync", "delete" -> {
                List<Pair<SyncObjType, Integer>> objs = new ArrayList<>();
                for (String unid : Arrays.asList(words).subList(2, words.length)) {
                    objs.add(new Pair<>(SyncObjType.valueOf(words[1]), Integer.valueOf(unid)));
                }
                driver.syncRound(words[0].equals("sync") ? objs : List.of(), words[0].equals("delete") ? objs : List.of());
                System.out.println(words[0] + ": done " + objs.size() + " " + words[1]);
            }
            case "lock" -> doorMode(words[1], DoorModeStaticState.LOCKED);
            case "unlock" -> doorMode(words[1], DoorModeStaticState.UNLOCKED);
            case "secure" -> doorMode(words[1], DoorModeStaticState.ACCESS_CONTROLLED);
            case "reset" -> doorMode(words[1], null);
            case "momentary" -> withDoor(words[1], (holder, door) ->
                    driver.doorMomentaryUnlock_singleDev(holder, door, new DoorMomentaryUnlockDevActionParams()));
            default -> System.out.println("unknown action: " + words[0]);
        }
    }

    private void create(String name, String panelId) {
        Session session = db.openSessionNoCache();
        try {
            session.beginTransaction();
            Node node = session.createQuery("from Node", Node.class).setMaxResults(1).uniqueResult();
            if (node == null) {
                node = new Node();
                node.setName("Site");
                session.save(node);
            }
            Dev root = session.createQuery("from Dev d where type(d) = Dev", Dev.class).setMaxResults(1).uniqueResult();
            if (root == null) {
                root = new Dev();
                root.setName("Server");
                session.save(root);
            }
            DevCreationTemplateType type = DevCreationTemplateType.IO_CONTROLLER_SOFTWARE_HOUSE_ISTAR_OPEN;
            DevCreationTemplateDataFactory factory = new SoftwareHouseIStarOpenDevPlatformInfoHolder().getInstance().createFactory(type);
            DevCreationTemplateParams params = factory.createDevCreationTemplateParams(type);
            params.setName(name);
            params.setAddress(panelId);
            List<DataLayout> layouts = session.createQuery("from DataLayout", DataLayout.class).list();
            DevCreationTemplateDataResult result = factory.createTemplateData(node.getUnid().longValue(), "en", params, layouts)
                    .generateData(session, node, root, null);
            for (Dev dev : result.getDevs()) {
                session.save(dev);
            }
            session.getTransaction().commit();
            System.out.println("created " + result.getDevs().size() + " devices:");
            for (Dev dev : result.getDevs()) {
                System.out.println("  " + dev.getUnid() + " " + dev.getDevType() + " " + dev.getDevUse() + " '" + dev.getName()
                        + "' address=" + dev.getAddress() + " parent=" + dev.getPhysicalParent().getUnid());
            }
        } finally {
            db.closeSession(session);
        }
    }

    private void connect() {
        try {
            driver.start(globals, db);
            System.out.println("connected");
        } catch (CommOfflineReasonException e) {
            System.out.println("offline: " + e.getReason() + ": " + e.getMessage());
        }
    }

    private void doorMode(String doorUnid, DoorModeStaticState state) {
        DoorMode mode = null;
        if (state != null) {
            mode = new DoorMode();
            mode.setStaticState(state);
        }
        DoorModeDevActionParams params = new DoorModeDevActionParams(mode, state == null);
        withDoor(doorUnid, (holder, door) -> driver.doorModeChange(holder, door, params));
    }

    private void withDoor(String doorUnid, java.util.function.BiConsumer<SessionHolder, Door> action) {
        Session session = db.openSessionNoCache();
        try {
            Door door = session.get(Door.class, Integer.valueOf(doorUnid));
            if (door == null) {
                System.out.println("no door " + doorUnid);
                return;
            }
            action.accept(new SessionHolder(session), door);
            System.out.println("handed to the driver: " + door.getName());
        } finally {
            db.closeSession(session);
        }
    }

    public SoftwareHouseIStarOpenDriver getDriver() { return driver; }
}

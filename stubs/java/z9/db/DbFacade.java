// Stand-in for the Z9 platform class DbFacade.
package z9.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.hibernate.CacheMode;
import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;
import org.hibernate.criterion.Restrictions;
import z9.db.devstatedelta.DevStateDelta;
import z9.om.cred.Cred;
import z9.om.cred.dataformat.DataFormat;
import z9.om.cred.datalayout.DataLayout;
import z9.om.dev.Dev;
import z9.om.dev.DevSubType;
import z9.om.dev.DevType;
import z9.om.dev.DevUse;
import z9.om.dev.state.ActivityState;
import z9.om.dev.state.BatteryState;
import z9.om.dev.state.PowerState;
import z9.om.dev.state.TamperState;
import z9.om.dev.types.Actuator;
import z9.om.dev.types.Controller;
import z9.om.dev.types.CredReader;
import z9.om.dev.types.Door;
import z9.om.dev.types.Sensor;
import z9.om.evt.Evt;
import z9.om.evt.EvtCode;
import z9.om.sched.HolCal;
import z9.om.sched.HolType;
import z9.xml.AccountRef;

public class DbFacade {
    private static final Logger logger = LogManager.getLogger(DbFacade.class);

    // Every @Entity under stubs/java.
    private static final Class<?>[] ENTITIES = {
        z9.om.Account.class,
        z9.om.Node.class,
        z9.om.cred.Cred.class,
        z9.om.cred.CredTemplate.class,
        z9.om.cred.dataformat.DataFormat.class,
        z9.om.cred.dataformat.binary.BinaryElement.class,
        z9.om.cred.dataformat.binary.BinaryFormat.class,
        z9.om.cred.dataformat.binary.FieldBinaryElement.class,
        z9.om.cred.dataformat.binary.ParityBinaryElement.class,
        z9.om.cred.datalayout.DataLayout.class,
        z9.om.cred.datalayout.basic.BasicDataLayout.class,
        z9.om.cred.priv.DoorAccessPriv.class,
        z9.om.cred.priv.DoorAccessPrivElement.class,
        z9.om.cred.priv.Priv.class,
        z9.om.cred.priv.PrivBinding.class,
        z9.om.credholder.CredHolder.class,
        z9.om.dev.BuiltInSupervision.class,
        z9.om.dev.Dev.class,
        z9.om.dev.Supervision.class,
        z9.om.dev.types.Actuator.class,
        z9.om.dev.types.Controller.class,
        z9.om.dev.types.CredReader.class,
        z9.om.dev.types.DevGroup.class,
        z9.om.dev.types.Door.class,
        z9.om.dev.types.Sensor.class,
        z9.om.evt.Evt.class,
        z9.om.policy.templated.DoorHeldAlarmPolicy.class,
        z9.om.policy.templated.DoorHeldWarningAlarmPolicy.class,
        z9.om.policy.templated.ScheduledDoorModePolicy.class,
        z9.om.policy.templated.TemplatedPolicy.class,
        z9.om.sched.Hol.class,
        z9.om.sched.HolCal.class,
        z9.om.sched.HolType.class,
        z9.om.sched.Sched.class,
        z9.om.sched.SchedElement.class,
    };

    // The factory of the last DbFacade made, for the static helpers that have no session.
    private static volatile SessionFactory staticSessionFactory;

    private final SessionFactory sessionFactory;

    public DbFacade(String jdbcUrl) {
        Configuration cfg = new Configuration()
                .setProperty("hibernate.connection.driver_class", "org.h2.Driver")
                .setProperty("hibernate.connection.url", jdbcUrl)
                .setProperty("hibernate.connection.username", "sa")
                .setProperty("hibernate.connection.password", "")
                .setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect")
                .setProperty("hibernate.hbm2ddl.auto", "update")
                .setProperty("hibernate.create_empty_composites.enabled", "true")
                .setProperty("hibernate.auto_quote_keyword", "true");
        for (Class<?> c : ENTITIES) {
            cfg.addAnnotatedClass(c);
        }
        sessionFactory = cfg.buildSessionFactory();
        staticSessionFactory = sessionFactory;
    }

    public SessionFactory getSessionFactory() {
        return sessionFactory;
    }

    public Session openSessionNoCache() {
        Session s = sessionFactory.openSession();
        s.setCacheMode(CacheMode.IGNORE);
        return s;
    }

    // Rolls back what the caller left uncommitted, then closes.
    public void closeSession(Session s) {
        if (s == null || !s.isOpen()) {
            return;
        }
        try {
            if (transactionActive(s)) {
                s.getTransaction().rollback();
            }
        } finally {
            s.close();
        }
    }

    public void changeDevAspectState(String logPrefix, Integer devUnid, DevStateDelta... deltas) {
        Session s = openSessionNoCache();
        try {
            s.beginTransaction();
            Dev dev = s.get(Dev.class, devUnid);
            if (dev == null) {
                logger.warn(logPrefix + "changeDevAspectState: Dev not found with unid " + devUnid);
                return;
            }
            changeDevAspectState(logPrefix, s, dev, deltas);
            flushAndCommit(s);
        } finally {
            closeSession(s);
        }
    }

    // Applies the deltas inside the caller's session; the caller commits.
    public void changeDevAspectState(String logPrefix, Session session, Dev dev, DevStateDelta... deltas) {
        for (DevStateDelta d : deltas) {
            String value = d.getStateValue();
            if (value == null) {
                continue;
            }
            String old = dev.getStates().put(d.getAspect(), value);
            logger.info(logPrefix + "changeDevAspectState: Dev[" + dev.getUnid() + "] " + dev.getName() + ": "
                    + d.getAspect() + " " + old + " -> " + value);
            EvtBuilder b = d.getEvtBuilder();
            if (b != null) {
                Evt evt = b.dev(dev).build();
                session.save(evt);
                logger.info(logPrefix + "changeDevAspectState: saved " + evt);
            }
        }
    }

    public Evt saveEvt(String logPrefix, EvtBuilder builder) {
        Session s = openSessionNoCache();
        try {
            s.beginTransaction();
            Evt evt = builder.build();
            s.save(evt);
            flushAndCommit(s);
            logger.info(logPrefix + "saveEvt: " + evt);
            return evt;
        } finally {
            closeSession(s);
        }
    }

    public static Criteria addAccountCriteria(Integer accountUnid, Criteria criteria) {
        if (accountUnid != null) {
            criteria.add(Restrictions.eq("account.unid", accountUnid));
        }
        return criteria;
    }

    // The account's first holiday calendar, else a shared one (no account); any one when no account is given.
    public static HolCal getSingletonHolCal(Session session, AccountRef accountRef) {
        if (accountRef == null) {
            return first(session.createQuery("from HolCal h order by h.unid", HolCal.class).setMaxResults(1).list());
        }
        HolCal own = first(session.createQuery("from HolCal h where h.account.unid = :a order by h.unid", HolCal.class)
                .setParameter("a", accountRef.getUnid()).setMaxResults(1).list());
        if (own != null) {
            return own;
        }
        return first(session.createQuery("from HolCal h where h.account is null order by h.unid", HolCal.class)
                .setMaxResults(1).list());
    }

    public static List<HolType> getAllHolTypesAsList(Session session) {
        return session.createQuery("from HolType t order by t.unid", HolType.class).list();
    }

    public static List<HolType> getAllHolTypesForAccountAsList(Session session, Integer accountUnid) {
        return session.createQuery("from HolType t where t.account.unid = :a order by t.unid", HolType.class)
                .setParameter("a", accountUnid).list();
    }

    public static boolean transactionActive(Session session) {
        Transaction t = session.getTransaction();
        return t != null && t.isActive();
    }

    public static void flushAndCommit(Session session) {
        session.flush();
        session.getTransaction().commit();
    }

    public static void beginTransactionIfNotActive(Session session) {
        if (!transactionActive(session)) {
            session.beginTransaction();
        }
    }

    public static TamperState toTamperState(ActivityState s) {
        if (s == ActivityState.ACTIVE) {
            return TamperState.TAMPER;
        }
        return s == ActivityState.INACTIVE ? TamperState.NORMAL : null;
    }

    public static EvtCode tamperStateToEvtCode(TamperState s) {
        return s == TamperState.TAMPER ? EvtCode.TAMPER : EvtCode.TAMPER_NORMAL;
    }

    public static BatteryState toBatteryState(ActivityState s) {
        if (s == ActivityState.ACTIVE) {
            return BatteryState.LOW;
        }
        return s == ActivityState.INACTIVE ? BatteryState.NORMAL : null;
    }

    public static EvtCode batteryStateToEvtCode(BatteryState s) {
        return s == BatteryState.LOW ? EvtCode.BATTERY_LOW : EvtCode.BATTERY_NORMAL;
    }

    public static PowerState toPowerState(ActivityState s) {
        if (s == ActivityState.ACTIVE) {
            return PowerState.FAIL;
        }
        return s == ActivityState.INACTIVE ? PowerState.NORMAL : null;
    }

    public static EvtCode powerStateToEvtCode(PowerState s) {
        return s == PowerState.FAIL ? EvtCode.POWER_FAIL : EvtCode.POWER_NORMAL;
    }

    // True when no enabled BasicDataLayout uses the format (also when none uses it at all).
    public static boolean allDataLayoutsDisabled(DataFormat f) {
        SessionFactory sf = staticSessionFactory;
        if (sf == null) {
            throw new IllegalStateException("no DbFacade has been created");
        }
        try (Session s = sf.openSession()) {
            Long enabled = s.createQuery("select count(l) from BasicDataLayout l"
                    + " where l.dataFormat.unid = :f and l.enabled = true", Long.class)
                    .setParameter("f", f.getUnid()).uniqueResult();
            return enabled == null || enabled == 0L;
        }
    }

    public static String getTimeZone(Controller controller, String defaultTimeZoneId) {
        String tz = controller.getTimeZone();
        return tz != null ? tz : defaultTimeZoneId;
    }

    public static List<DataLayout> enabledDataLayouts(Collection<? extends DataLayout> layouts) {
        List<DataLayout> result = new ArrayList<>();
        if (layouts != null) {
            for (DataLayout l : layouts) {
                if (l.getEnabled()) {
                    result.add(l);
                }
            }
        }
        return result;
    }

    public static CredReader findCredReader(String logPrefix, Door door) {
        return findChild(logPrefix, door, DevUse.CRED_READER_DOOR, CredReader.class);
    }

    public static Sensor findDoorContact(String logPrefix, Door door) {
        return findChild(logPrefix, door, DevUse.SENSOR_DOOR_CONTACT, Sensor.class);
    }

    public static Sensor findRex(String logPrefix, Door door) {
        return findChild(logPrefix, door, DevUse.SENSOR_REX, Sensor.class);
    }

    public static Actuator findDoorStrike(String logPrefix, Door door) {
        return findChild(logPrefix, door, DevUse.ACTUATOR_DOOR_STRIKE, Actuator.class);
    }

    public static String getPin(Cred cred) {
        if (cred.getCardPin() == null) {
            return null;
        }
        String pin = cred.getCardPin().getPin();
        return pin == null || pin.isBlank() ? null : pin;
    }

    // The device itself or its nearest physical ancestor that is a controller but not a sub-controller.
    public static Controller getControllerOrControllerAncestor_NonSub(Dev dev) {
        Object d = Hibernate.unproxy(dev);
        while (d != null) {
            if (d instanceof Controller && ((Controller) d).getDevSubType() != DevSubType.IO_CONTROLLER_SUB) {
                return (Controller) d;
            }
            d = Hibernate.unproxy(((Dev) d).getPhysicalParent());
        }
        return null;
    }

    public static Dev findLogicalChildWithDevUse(String logPrefix, Dev dev, DevType devType, DevUse devUse) {
        for (Dev child : dev.getLogicalChildren()) {
            Dev c = (Dev) Hibernate.unproxy(child);
            if (c.getDevType() == devType && c.getDevUse() == devUse) {
                return c;
            }
        }
        logger.debug(logPrefix + "findLogicalChildWithDevUse: Dev[" + dev.getUnid() + "] has no " + devType + "/" + devUse);
        return null;
    }

    private static <T extends Dev> T findChild(String logPrefix, Door door, DevUse devUse, Class<T> cls) {
        for (Dev child : door.getLogicalChildren()) {
            Object c = Hibernate.unproxy(child);
            if (cls.isInstance(c) && ((Dev) c).getDevUse() == devUse) {
                return cls.cast(c);
            }
        }
        logger.debug(logPrefix + "Door[" + door.getUnid() + "] has no " + cls.getSimpleName() + " with devUse " + devUse);
        return null;
    }

    private static <T> T first(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }
}

// Stand-in for the Z9 platform class EvtBuilder.
package z9.db;

import java.util.Date;
import java.util.EnumSet;
import java.util.Set;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.DateTime;
import z9.om.cred.Cred;
import z9.om.credholder.CredHolder;
import z9.om.dev.Dev;
import z9.om.evt.Evt;
import z9.om.evt.EvtCode;
import z9.om.evt.EvtModifier;
import z9.om.evt.EvtSubCode;

public class EvtBuilder {
    private static final Logger logger = LogManager.getLogger(EvtBuilder.class);
    private static final long MAX_CLOCK_SKEW_MILLIS = 5 * 60 * 1000L;

    private Date hwDateTime;
    private Dev dev;
    private CredHolder credHolder;
    private Cred cred;
    private EvtCode evtCode;
    private EvtSubCode evtSubCode;
    private final Set<EvtModifier> modifiers = EnumSet.noneOf(EvtModifier.class);

    public EvtBuilder() {
    }

    public EvtBuilder(EvtCode evtCode) {
        this.evtCode = evtCode;
    }

    // Keeps the hardware time; warns when it is far from this host's clock.
    public EvtBuilder hwDateTime_CheckAccuracy(DateTime dt) {
        if (dt == null) {
            return this;
        }
        long skew = dt.getMillis() - System.currentTimeMillis();
        if (Math.abs(skew) > MAX_CLOCK_SKEW_MILLIS) {
            logger.warn("hwDateTime " + dt + " differs from the server clock by " + skew / 1000 + " s");
        }
        hwDateTime = dt.toDate();
        return this;
    }

    public EvtBuilder dev(Dev dev) {
        this.dev = dev;
        return this;
    }

    public EvtBuilder evtCode(EvtCode evtCode) {
        this.evtCode = evtCode;
        return this;
    }

    public EvtBuilder credHolder(CredHolder credHolder) {
        this.credHolder = credHolder;
        return this;
    }

    public EvtBuilder cred(Cred cred) {
        this.cred = cred;
        return this;
    }

    public EvtBuilder evtSubCode(EvtSubCode evtSubCode) {
        this.evtSubCode = evtSubCode;
        return this;
    }

    public EvtBuilder evtModifier(EvtModifier evtModifier) {
        modifiers.add(evtModifier);
        return this;
    }

    public Evt build() {
        Evt evt = new Evt();
        evt.setHwDateTime(hwDateTime);
        evt.setDbDateTime(new Date());
        evt.setDev(dev);
        evt.setCredHolder(credHolder);
        evt.setCred(cred);
        evt.setEvtCode(evtCode);
        evt.setEvtSubCode(evtSubCode);
        evt.getModifiers().addAll(modifiers);
        return evt;
    }
}

// Stand-in for the Z9 platform class DevNamer.
package z9.db.importexport.demodata;

import org.hibernate.Session;
import z9.om.dev.Dev;
import z9.presentation.StringFormatter;

public class DevNamer {
    private final Session session;

    public DevNamer(Session session) {
        this.session = session;
    }

    // Names the device "<type> <n>" with the lowest n >= 1 no Dev in the database uses.
    public void setSimpleName(Dev dev) {
        String type = StringFormatter.INSTANCE(null).devTypeToStr(dev.getDevType());
        for (int n = 1; ; n++) {
            String name = type + " " + n;
            Long used = session.createQuery("select count(d) from Dev d where d.name = :name", Long.class)
                    .setParameter("name", name).uniqueResult();
            if (used == 0L) {
                dev.setName(name);
                return;
            }
        }
    }
}

// Stand-in for the Z9 platform class UniqueNameHelper.
package z9.db;

import org.hibernate.Session;
import z9.om.dev.Dev;

public class UniqueNameHelper {
    // Appends " 2", " 3", ... to the name while another Dev in the database has it.
    public static void ensureNameUnique_Dev(Dev dev, Session session) {
        String base = dev.getName();
        if (base == null) {
            return;
        }
        String name = base;
        for (int n = 2; nameTaken(session, name, dev.getUnid()); n++) {
            name = base + " " + n;
        }
        dev.setName(name);
    }

    private static boolean nameTaken(Session session, String name, Integer unid) {
        String hql = "select count(d) from Dev d where d.name = :name" + (unid == null ? "" : " and d.unid <> :unid");
        var q = session.createQuery(hql, Long.class).setParameter("name", name);
        if (unid != null) {
            q.setParameter("unid", unid);
        }
        return q.uniqueResult() > 0;
    }
}

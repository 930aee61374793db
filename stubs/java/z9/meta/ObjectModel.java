// Stand-in for the Z9 platform class ObjectModel.
package z9.meta;

import org.hibernate.Hibernate;

public class ObjectModel {
    public static <T> T proxySafeCast(Object obj, Class<T> cls) {
        return cls.cast(Hibernate.unproxy(obj));
    }
}

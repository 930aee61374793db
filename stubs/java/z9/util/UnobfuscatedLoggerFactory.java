// Stand-in for the Z9 platform class UnobfuscatedLoggerFactory.
package z9.util;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UnobfuscatedLoggerFactory {
    public static Logger getLogger(Class<?> cls, String pkg, String name) {
        return LogManager.getLogger(pkg + "." + name);
    }
}

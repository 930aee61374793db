// Stand-in for the Z9 platform class DoorNamer.
package z9.db.importexport.demodata;

public class DoorNamer {
    public static String buildDoorName(String prefix, String typeStr) {
        return prefix + typeStr;
    }
}

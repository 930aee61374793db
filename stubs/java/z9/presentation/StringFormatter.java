// Stand-in for the Z9 platform class StringFormatter.
package z9.presentation;

import z9.om.dev.DevType;

public class StringFormatter {
    private static final StringFormatter ENGLISH = new StringFormatter();

    // Only English: every language gets the same formatter.
    public static StringFormatter INSTANCE(String language) {
        return ENGLISH;
    }

    // DOOR -> "Door", CRED_READER -> "Cred Reader".
    public String devTypeToStr(DevType devType) {
        StringBuilder sb = new StringBuilder();
        for (String word : devType.name().split("_")) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(word.charAt(0)).append(word.substring(1).toLowerCase());
        }
        return sb.toString();
    }
}

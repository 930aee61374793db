// Stand-in for the Z9 platform class DoorStrikeReleaseMode.
package z9.om.dev.types;

public enum DoorStrikeReleaseMode {
    END_OF_STRIKE_TIME,
    ON_OPEN,
    ON_CLOSE,
    ON_CLOSE_OR_END_OF_STRIKE_TIME
}

// Stand-in for the Z9 platform class DoorModeType.
package z9.om.dev.types;

public enum DoorModeType {
    CARD_AND_CONFIRMING_PIN,
    CARD_ONLY,
    CARD_ONLY_OR_UNIQUE_PIN,
    UNIQUE_PIN_ONLY,
    STATIC_STATE_UNLOCKED,
    STATIC_STATE_LOCKED
}

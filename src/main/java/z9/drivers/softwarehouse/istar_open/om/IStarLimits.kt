/*
 * Gathers fixed size, count and time limits for the iStar open object model as compile-time
 * constants in one object, so other code can read them without creating an instance.
 */
package z9.drivers.softwarehouse.istar_open.om

/**
 * Every member is a const val, so each use is inlined as a literal at compile time, and changing a
 * value means recompiling the code that reads it.
 */
object IStarLimits {
    const val ISTAR_STRING_LEN_MAX                      = 256
    const val ISTAR_MAX_CARD_FORMAT_DATA_SIZE           = 50
    const val ISTAR_MAX_CLEARANCE_ELEMENT_SIZE          = 10
    const val ISTAR_MAX_FACILITY_CODE_SIZE              = 10
    const val ISTAR_MAX_SITE_CODE_SIZE                  = 10
    const val ISTAR_MAX_CREDENTIAL_ELEMENT_SIZE         = 10
    const val ISTAR_MAX_PARENT_DEVICE_ELEMENT_SIZE      = 10
    const val ISTAR_MAX_TIME_SPEC                       = 10
    const val ISTAR_MAX_TIME_SPEC_DAYS                  = 31
    const val ISTAR_MAX_GROUP_ELEMENTS                  = 50
    const val ISTAR_MAX_CARD_FORMAT_SIZE                = 10
    const val ISTAR_MAX_OSDP_CUSTOM_KEY_LEN             = 256

    const val ISTAR_MAX_SHUNT_TIME                      = 9960

    const val ISTAR_MAX_UNLOCK_TIME                     = 255

    const val ISTAR_MAX_ALT_SHUNT_TIME                  = 64800

    const val ISTAR_MAX_SHUNT_EXP_WARNING_TIME          = 900


    const val ISTAR_MIN_HOLIDAY_INDEX                   = 1

    const val ISTAR_MAX_HOLIDAY_INDEX                   = 24

    //Max objects that can be received in the payload of 1 message
    const val ISTAR_MAX_OBJECTS_IN_PAYLOAD              = 1_000
}

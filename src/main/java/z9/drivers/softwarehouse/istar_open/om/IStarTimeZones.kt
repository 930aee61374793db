/*
 * Translates an Olson time zone ID into the name iSTAR uses for the same zone, through one fixed
 * lookup table. Each zone is declared as a pair of string constants, where the _1 member holds the
 * iSTAR name and the _2 member holds the Olson ID. The private map is built from those pairs with
 * the Olson ID as the key, and getTimeZoneId is the only member that reads it. Nothing here
 * changes after initialisation, so lookups share no changing state and need no particular call
 * order.
 */
package z9.drivers.softwarehouse.istar_open.om

/**
 * As a Kotlin object, the table exists once per class loader and is built the first time a
 * non-const member such as getTimeZoneId is used. Reading a const val alone does not build it,
 * because the compiler copies const values into the calling code. That same copying means a
 * changed constant only reaches other modules after they are recompiled.
 */
object IStarTimeZones {
    /**
     * Every pair follows one rule: XXX_1 is the iSTAR name and XXX_2 is the Olson ID. Only the
     * string values matter to the map and to callers, so a constant's abbreviation need not match
     * its zone; ISTAR_TIMEZONE_BST_1, for example, is Bangladesh. Adding a zone needs both
     * constants and a matching entry in timeZoneMap, because a constant left out of the map is
     * never returned. Each iSTAR name is reached from at most one Olson ID.
     */
    const val ISTAR_TIMEZONE_EST_1 = "Eastern Standard Time"
    const val ISTAR_TIMEZONE_EST_2 = "America/New_York"
    const val ISTAR_TIMEZONE_CST_1 = "Central Standard Time"
    const val ISTAR_TIMEZONE_CST_2 = "America/Chicago"
    const val ISTAR_TIMEZONE_MST_1 = "Mountain Standard Time"
    const val ISTAR_TIMEZONE_MST_2 = "America/Denver"
    const val ISTAR_TIMEZONE_PST_1 = "Pacific Standard Time"
    const val ISTAR_TIMEZONE_PST_2 = "America/Los_Angeles"
    /**
     * Only Atlantic/Reykjavik leads to Greenwich Standard Time. There is no Europe/London, UTC or
     * Etc/UTC key in the table, so lookups of those IDs return null.
     */
    const val ISTAR_TIMEZONE_GMT_1 = "Greenwich Standard Time"
    const val ISTAR_TIMEZONE_GMT_2 = "Atlantic/Reykjavik"
    const val ISTAR_TIMEZONE_AFT_1 = "Afghanistan Standard Time"
    const val ISTAR_TIMEZONE_AFT_2 = "Asia/Kabul"
    const val ISTAR_TIMEZONE_AKST_1 = "Alaskan Standard Time"
    const val ISTAR_TIMEZONE_AKST_2 = "America/Anchorage"
    const val ISTAR_TIMEZONE_ARAB_1 = "Arab Standard Time"
    const val ISTAR_TIMEZONE_ARAB_2 = "Asia/Riyadh"
    const val ISTAR_TIMEZONE_ARABIA_1 = "Arabian Standard Time"
    const val ISTAR_TIMEZONE_ARABIA_2 = "Asia/Dubai"
    const val ISTAR_TIMEZONE_AST_1 = "Atlantic Standard Time"
    const val ISTAR_TIMEZONE_AST_2 = "America/Halifax"
    const val ISTAR_TIMEZONE_ACST_1 = "AUS Central Standard Time"
    const val ISTAR_TIMEZONE_ACST_2 = "Australia/Darwin"
    const val ISTAR_TIMEZONE_AEST_1 = "AUS Eastern Standard Time"
    const val ISTAR_TIMEZONE_AEST_2 = "Australia/Sydney"
    const val ISTAR_TIMEZONE_AZOST_1 = "Azores Standard Time"
    const val ISTAR_TIMEZONE_AZOST_2 = "Atlantic/Azores"
    const val ISTAR_TIMEZONE_CVT_1 = "Cape Verde Standard Time"
    const val ISTAR_TIMEZONE_CVT_2 = "Atlantic/Cape_Verde"
    const val ISTAR_TIMEZONE_CAST_1 = "Central Asia Standard Time"
    const val ISTAR_TIMEZONE_CAST_2 = "Asia/Almaty"
    /**
     * CET_1 and CEST_1 differ by one word ("Europe" versus "European") and are separate iSTAR
     * names. They are reached from Europe/Budapest and Europe/Warsaw respectively, so each exact
     * spelling must be kept.
     */
    const val ISTAR_TIMEZONE_CET_1 = "Central Europe Standard Time"
    const val ISTAR_TIMEZONE_CET_2 = "Europe/Budapest"
    const val ISTAR_TIMEZONE_CEST_1 = "Central European Standard Time"
    const val ISTAR_TIMEZONE_CEST_2 = "Europe/Warsaw"
    const val ISTAR_TIMEZONE_CPST_1 = "Central Pacific Standard Time"
    const val ISTAR_TIMEZONE_CPST_2 = "Pacific/Guadalcanal"
    const val ISTAR_TIMEZONE_CHN_1 = "China Standard Time"
    const val ISTAR_TIMEZONE_CHN_2 = "Asia/Shanghai"
    /**
     * Etc/GMT zones use the inverted POSIX sign of the tz database, so Etc/GMT+12 lies twelve
     * hours behind UTC. The same inversion explains why Etc/GMT+11 is paired with UTC-11 and
     * Etc/GMT-12 with UTC+12 further down.
     */
    const val ISTAR_TIMEZONE_DST_1 = "Dateline Standard Time"
    const val ISTAR_TIMEZONE_DST_2 = "Etc/GMT+12"
    const val ISTAR_TIMEZONE_EAT_1 = "E. Africa Standard Time"
    const val ISTAR_TIMEZONE_EAT_2 = "Africa/Nairobi"
    const val ISTAR_TIMEZONE_EAST_1 = "E. Australia Standard Time"
    const val ISTAR_TIMEZONE_EAST_2 = "Australia/Brisbane"
    const val ISTAR_TIMEZONE_ESAST_1 = "E. South America Standard Time"
    const val ISTAR_TIMEZONE_ESAST_2 = "America/Sao_Paulo"
    const val ISTAR_TIMEZONE_EGY_1 = "Egypt Standard Time"
    const val ISTAR_TIMEZONE_EGY_2 = "Africa/Cairo"
    const val ISTAR_TIMEZONE_EKB_1 = "Ekaterinburg Standard Time"
    const val ISTAR_TIMEZONE_EKB_2 = "Asia/Yekaterinburg"
    const val ISTAR_TIMEZONE_FJT_1 = "Fiji Standard Time"
    const val ISTAR_TIMEZONE_FJT_2 = "Pacific/Fiji"
    const val ISTAR_TIMEZONE_FLE_1 = "FLE Standard Time"
    const val ISTAR_TIMEZONE_FLE_2 = "Europe/Kiev"
    const val ISTAR_TIMEZONE_GNST_1 = "Greenland Standard Time"
    const val ISTAR_TIMEZONE_GNST_2 = "America/Godthab"
    const val ISTAR_TIMEZONE_MRC_1 = "Morocco Standard Time"
    const val ISTAR_TIMEZONE_MRC_2 = "Africa/Casablanca"
    /**
     * Kaliningrad Standard Time is keyed by Europe/Minsk. Europe/Kaliningrad has no entry of its
     * own, so looking it up returns null.
     */
    const val ISTAR_TIMEZONE_KALT_1 = "Kaliningrad Standard Time"
    const val ISTAR_TIMEZONE_KALT_2 = "Europe/Minsk"
    const val ISTAR_TIMEZONE_HAST_1 = "Hawaiian Standard Time"
    const val ISTAR_TIMEZONE_HAST_2 = "Pacific/Honolulu"
    /**
     * Keys are compared as exact, case-sensitive strings with no alias handling. Only the spelling
     * Asia/Calcutta matches here, and Asia/Kolkata, the tz database's current name for this zone,
     * returns null. Spelling matters in the same way for Asia/Katmandu, Asia/Rangoon, Europe/Kiev,
     * America/Godthab and America/Buenos_Aires below.
     */
    const val ISTAR_TIMEZONE_IST_1 = "India Standard Time"
    const val ISTAR_TIMEZONE_IST_2 = "Asia/Calcutta"
    const val ISTAR_TIMEZONE_IRST_1 = "Iran Standard Time"
    const val ISTAR_TIMEZONE_IRST_2 = "Asia/Tehran"
    const val ISTAR_TIMEZONE_ISRAEL_1 = "Jerusalem Standard Time"
    const val ISTAR_TIMEZONE_ISRAEL_2 = "Asia/Jerusalem"
    const val ISTAR_TIMEZONE_KST_1 = "Korea Standard Time"
    const val ISTAR_TIMEZONE_KST_2 = "Asia/Seoul"
    const val ISTAR_TIMEZONE_CSTM_1 = "Central Standard Time (Mexico)"
    const val ISTAR_TIMEZONE_CSTM_2 = "America/Mexico_City"
    const val ISTAR_TIMEZONE_MSTM_1 = "Mountain Standard Time (Mexico)"
    const val ISTAR_TIMEZONE_MSTM_2 = "America/Chihuahua"
    /**
     * MAST_2 holds the same Olson ID as UTC_02_2, namely Etc/GMT+2. The UTC_02 entry comes later
     * in the map, so getTimeZoneId("Etc/GMT+2") returns "UTC-02" and "Mid-Atlantic Standard Time"
     * is never returned. Swapping the order of those two entries would change that result.
     */
    const val ISTAR_TIMEZONE_MAST_1 = "Mid-Atlantic Standard Time"
    const val ISTAR_TIMEZONE_MAST_2 = "Etc/GMT+2"
    const val ISTAR_TIMEZONE_MMT_1 = "Myanmar Standard Time"
    const val ISTAR_TIMEZONE_MMT_2 = "Asia/Rangoon"
    const val ISTAR_TIMEZONE_NCAST_1 = "N. Central Asia Standard Time"
    const val ISTAR_TIMEZONE_NCAST_2 = "Asia/Novosibirsk"
    const val ISTAR_TIMEZONE_NPT_1 = "Nepal Standard Time"
    const val ISTAR_TIMEZONE_NPT_2 = "Asia/Katmandu"
    const val ISTAR_TIMEZONE_NZST_1 = "New Zealand Standard Time"
    const val ISTAR_TIMEZONE_NZST_2 = "Pacific/Auckland"
    const val ISTAR_TIMEZONE_NLT_1 = "Newfoundland Standard Time"
    const val ISTAR_TIMEZONE_NLT_2 = "America/St_Johns"
    const val ISTAR_TIMEZONE_NAEST_1 = "North Asia East Standard Time"
    const val ISTAR_TIMEZONE_NAEST_2 = "Asia/Irkutsk"
    const val ISTAR_TIMEZONE_NAST_1 = "North Asia Standard Time"
    const val ISTAR_TIMEZONE_NAST_2 = "Asia/Krasnoyarsk"
    const val ISTAR_TIMEZONE_PSA_1 = "Pacific SA Standard Time"
    const val ISTAR_TIMEZONE_PSA_2 = "America/Santiago"
    const val ISTAR_TIMEZONE_ROM_1 = "Romance Standard Time"
    const val ISTAR_TIMEZONE_ROM_2 = "Europe/Paris"
    const val ISTAR_TIMEZONE_MSK_1 = "Russian Standard Time"
    const val ISTAR_TIMEZONE_MSK_2 = "Europe/Moscow"
    const val ISTAR_TIMEZONE_ART_1 = "Argentina Standard Time"
    const val ISTAR_TIMEZONE_ART_2 = "America/Buenos_Aires"
    const val ISTAR_TIMEZONE_SAPST_1 = "SA Pacific Standard Time"
    const val ISTAR_TIMEZONE_SAPST_2 = "America/Bogota"
    const val ISTAR_TIMEZONE_SAWST_1 = "SA Western Standard Time"
    const val ISTAR_TIMEZONE_SAWST_2 = "America/La_Paz"
    const val ISTAR_TIMEZONE_SMO_1 = "Samoa Standard Time"
    const val ISTAR_TIMEZONE_SMO_2 = "Pacific/Apia"
    const val ISTAR_TIMEZONE_SEA_1 = "SE Asia Standard Time"
    const val ISTAR_TIMEZONE_SEA_2 = "Asia/Bangkok"
    const val ISTAR_TIMEZONE_MYT_1 = "Malay Peninsula Standard Time"
    const val ISTAR_TIMEZONE_MYT_2 = "Asia/Singapore"
    const val ISTAR_TIMEZONE_SAST_1 = "South Africa Standard Time"
    const val ISTAR_TIMEZONE_SAST_2 = "Africa/Johannesburg"
    const val ISTAR_TIMEZONE_SLST_1 = "Sri Lanka Standard Time"
    const val ISTAR_TIMEZONE_SLST_2 = "Asia/Colombo"
    const val ISTAR_TIMEZONE_TWT_1 = "Taipei Standard Time"
    const val ISTAR_TIMEZONE_TWT_2 = "Asia/Taipei"
    const val ISTAR_TIMEZONE_JST_1 = "Tokyo Standard Time"
    const val ISTAR_TIMEZONE_JST_2 = "Asia/Tokyo"
    const val ISTAR_TIMEZONE_TON_1 = "Tonga Standard Time"
    const val ISTAR_TIMEZONE_TON_2 = "Pacific/Tongatapu"
    const val ISTAR_TIMEZONE_VVS_1 = "Vladivostok Standard Time"
    const val ISTAR_TIMEZONE_VVS_2 = "Asia/Vladivostok"
    const val ISTAR_TIMEZONE_AWST_1 = "W. Australia Standard Time"
    const val ISTAR_TIMEZONE_AWST_2 = "Australia/Perth"
    const val ISTAR_TIMEZONE_WCAST_1 = "W. Central Africa Standard Time"
    const val ISTAR_TIMEZONE_WCAST_2 = "Africa/Lagos"
    /**
     * W. Europe Standard Time is the value for Europe/Berlin only. Other Western European IDs,
     * such as Europe/Amsterdam, have no key and return null.
     */
    const val ISTAR_TIMEZONE_WET_1 = "W. Europe Standard Time"
    const val ISTAR_TIMEZONE_WET_2 = "Europe/Berlin"
    const val ISTAR_TIMEZONE_WAT_1 = "West Asia Standard Time"
    const val ISTAR_TIMEZONE_WAT_2 = "Asia/Tashkent"
    const val ISTAR_TIMEZONE_WPT_1 = "West Pacific Standard Time"
    const val ISTAR_TIMEZONE_WPT_2 = "Pacific/Port_Moresby"
    const val ISTAR_TIMEZONE_YAKT_1 = "Yakutsk Standard Time"
    const val ISTAR_TIMEZONE_YAKT_2 = "Asia/Yakutsk"
    const val ISTAR_TIMEZONE_CBST_1 = "Central Brazilian Standard Time"
    const val ISTAR_TIMEZONE_CBST_2 = "America/Cuiaba"
    const val ISTAR_TIMEZONE_AZT_1 = "Azerbaijan Standard Time"
    const val ISTAR_TIMEZONE_AZT_2 = "Asia/Baku"
    const val ISTAR_TIMEZONE_EET_1 = "E. Europe Standard Time"
    const val ISTAR_TIMEZONE_EET_2 = "Europe/Chisinau"
    const val ISTAR_TIMEZONE_GET_1 = "Georgian Standard Time"
    const val ISTAR_TIMEZONE_GET_2 = "Asia/Tbilisi"
    const val ISTAR_TIMEZONE_MEST_1 = "Middle East Standard Time"
    const val ISTAR_TIMEZONE_MEST_2 = "Asia/Beirut"
    const val ISTAR_TIMEZONE_MVD_1 = "Montevideo Standard Time"
    const val ISTAR_TIMEZONE_MVD_2 = "America/Montevideo"
    const val ISTAR_TIMEZONE_NMST_1 = "Namibia Standard Time"
    const val ISTAR_TIMEZONE_NMST_2 = "Africa/Windhoek"
    /**
     * The Mexico variants (CSTM, MSTM and PSTM) are iSTAR names distinct from plain Central,
     * Mountain and Pacific Standard Time. Only America/Mexico_City, America/Chihuahua and
     * America/Tijuana lead to them, while America/Chicago, America/Denver and America/Los_Angeles
     * lead to the plain names.
     */
    const val ISTAR_TIMEZONE_PSTM_1 = "Pacific Standard Time (Mexico)"
    const val ISTAR_TIMEZONE_PSTM_2 = "America/Tijuana"
    const val ISTAR_TIMEZONE_JRD_1 = "Jordan Standard Time"
    const val ISTAR_TIMEZONE_JRD_2 = "Asia/Amman"
    const val ISTAR_TIMEZONE_VNZ_1 = "Venezuela Standard Time"
    const val ISTAR_TIMEZONE_VNZ_2 = "America/Caracas"
    const val ISTAR_TIMEZONE_UTC_11_1 = "UTC-11"
    const val ISTAR_TIMEZONE_UTC_11_2 = "Etc/GMT+11"
    const val ISTAR_TIMEZONE_MUT_1 = "Mauritius Standard Time"
    const val ISTAR_TIMEZONE_MUT_2 = "Indian/Mauritius"
    const val ISTAR_TIMEZONE_PYT_1 = "Paraguay Standard Time"
    const val ISTAR_TIMEZONE_PYT_2 = "America/Asuncion"
    const val ISTAR_TIMEZONE_BRT_1 = "Bahia Standard Time"
    const val ISTAR_TIMEZONE_BRT_2 = "America/Bahia"
    const val ISTAR_TIMEZONE_UTC_02_1 = "UTC-02"
    const val ISTAR_TIMEZONE_UTC_02_2 = "Etc/GMT+2"
    const val ISTAR_TIMEZONE_SAEST_1 = "SA Eastern Standard Time"
    const val ISTAR_TIMEZONE_SAEST_2 = "America/Cayenne"
    const val ISTAR_TIMEZONE_TRT_1 = "Turkey Standard Time"
    const val ISTAR_TIMEZONE_TRT_2 = "Europe/Istanbul"
    const val ISTAR_TIMEZONE_PAK_1 = "Pakistan Standard Time"
    const val ISTAR_TIMEZONE_PAK_2 = "Asia/Karachi"
    const val ISTAR_TIMEZONE_BST_1 = "Bangladesh Standard Time"
    const val ISTAR_TIMEZONE_BST_2 = "Asia/Dhaka"
    const val ISTAR_TIMEZONE_ULAT_1 = "Ulaanbaatar Standard Time"
    const val ISTAR_TIMEZONE_ULAT_2 = "Asia/Ulaanbaatar"
    const val ISTAR_TIMEZONE_UTC12_1 = "UTC+12"
    const val ISTAR_TIMEZONE_UTC12_2 = "Etc/GMT-12"
    const val ISTAR_TIMEZONE_MAGT_1 = "Magadan Standard Time"
    const val ISTAR_TIMEZONE_MAGT_2 = "Asia/Magadan"
    const val ISTAR_TIMEZONE_PETT_1 = "Kamchatka Standard Time"
    const val ISTAR_TIMEZONE_PETT_2 = "Asia/Kamchatka"

    // Olson time zone ID -> iSTAR time zone name; for an Olson ID listed twice the later entry wins.
    private val timeZoneMap = mapOf<String, String>(
        ISTAR_TIMEZONE_EST_2 to ISTAR_TIMEZONE_EST_1,
        ISTAR_TIMEZONE_CST_2 to ISTAR_TIMEZONE_CST_1,
        ISTAR_TIMEZONE_MST_2 to ISTAR_TIMEZONE_MST_1,
        ISTAR_TIMEZONE_PST_2 to ISTAR_TIMEZONE_PST_1,
        ISTAR_TIMEZONE_GMT_2 to ISTAR_TIMEZONE_GMT_1,
        ISTAR_TIMEZONE_AFT_2 to ISTAR_TIMEZONE_AFT_1,
        ISTAR_TIMEZONE_AKST_2 to ISTAR_TIMEZONE_AKST_1,
        ISTAR_TIMEZONE_ARAB_2 to ISTAR_TIMEZONE_ARAB_1,
        ISTAR_TIMEZONE_ARABIA_2 to ISTAR_TIMEZONE_ARABIA_1,
        ISTAR_TIMEZONE_AST_2 to ISTAR_TIMEZONE_AST_1,
        ISTAR_TIMEZONE_ACST_2 to ISTAR_TIMEZONE_ACST_1,
        ISTAR_TIMEZONE_AEST_2 to ISTAR_TIMEZONE_AEST_1,
        ISTAR_TIMEZONE_AZOST_2 to ISTAR_TIMEZONE_AZOST_1,
        ISTAR_TIMEZONE_CVT_2 to ISTAR_TIMEZONE_CVT_1,
        ISTAR_TIMEZONE_CAST_2 to ISTAR_TIMEZONE_CAST_1,
        ISTAR_TIMEZONE_CET_2 to ISTAR_TIMEZONE_CET_1,
        ISTAR_TIMEZONE_CEST_2 to ISTAR_TIMEZONE_CEST_1,
        ISTAR_TIMEZONE_CPST_2 to ISTAR_TIMEZONE_CPST_1,
        ISTAR_TIMEZONE_CHN_2 to ISTAR_TIMEZONE_CHN_1,
        ISTAR_TIMEZONE_DST_2 to ISTAR_TIMEZONE_DST_1,
        ISTAR_TIMEZONE_EAT_2 to ISTAR_TIMEZONE_EAT_1,
        ISTAR_TIMEZONE_EAST_2 to ISTAR_TIMEZONE_EAST_1,
        ISTAR_TIMEZONE_ESAST_2 to ISTAR_TIMEZONE_ESAST_1,
        ISTAR_TIMEZONE_EGY_2 to ISTAR_TIMEZONE_EGY_1,
        ISTAR_TIMEZONE_EKB_2 to ISTAR_TIMEZONE_EKB_1,
        ISTAR_TIMEZONE_FJT_2 to ISTAR_TIMEZONE_FJT_1,
        ISTAR_TIMEZONE_FLE_2 to ISTAR_TIMEZONE_FLE_1,
        ISTAR_TIMEZONE_GNST_2 to ISTAR_TIMEZONE_GNST_1,
        ISTAR_TIMEZONE_MRC_2 to ISTAR_TIMEZONE_MRC_1,
        ISTAR_TIMEZONE_KALT_2 to ISTAR_TIMEZONE_KALT_1,
        ISTAR_TIMEZONE_HAST_2 to ISTAR_TIMEZONE_HAST_1,
        ISTAR_TIMEZONE_IST_2 to ISTAR_TIMEZONE_IST_1,
        ISTAR_TIMEZONE_IRST_2 to ISTAR_TIMEZONE_IRST_1,
        ISTAR_TIMEZONE_ISRAEL_2 to ISTAR_TIMEZONE_ISRAEL_1,
        ISTAR_TIMEZONE_KST_2 to ISTAR_TIMEZONE_KST_1,
        ISTAR_TIMEZONE_CSTM_2 to ISTAR_TIMEZONE_CSTM_1,
        ISTAR_TIMEZONE_MSTM_2 to ISTAR_TIMEZONE_MSTM_1,
        ISTAR_TIMEZONE_MAST_2 to ISTAR_TIMEZONE_MAST_1,
        ISTAR_TIMEZONE_MMT_2 to ISTAR_TIMEZONE_MMT_1,
        ISTAR_TIMEZONE_NCAST_2 to ISTAR_TIMEZONE_NCAST_1,
        ISTAR_TIMEZONE_NPT_2 to ISTAR_TIMEZONE_NPT_1,
        ISTAR_TIMEZONE_NZST_2 to ISTAR_TIMEZONE_NZST_1,
        ISTAR_TIMEZONE_NLT_2 to ISTAR_TIMEZONE_NLT_1,
        ISTAR_TIMEZONE_NAEST_2 to ISTAR_TIMEZONE_NAEST_1,
        ISTAR_TIMEZONE_NAST_2 to ISTAR_TIMEZONE_NAST_1,
        ISTAR_TIMEZONE_PSA_2 to ISTAR_TIMEZONE_PSA_1,
        ISTAR_TIMEZONE_ROM_2 to ISTAR_TIMEZONE_ROM_1,
        ISTAR_TIMEZONE_MSK_2 to ISTAR_TIMEZONE_MSK_1,
        ISTAR_TIMEZONE_ART_2 to ISTAR_TIMEZONE_ART_1,
        ISTAR_TIMEZONE_SAPST_2 to ISTAR_TIMEZONE_SAPST_1,
        ISTAR_TIMEZONE_SAWST_2 to ISTAR_TIMEZONE_SAWST_1,
        ISTAR_TIMEZONE_SMO_2 to ISTAR_TIMEZONE_SMO_1,
        ISTAR_TIMEZONE_SEA_2 to ISTAR_TIMEZONE_SEA_1,
        ISTAR_TIMEZONE_MYT_2 to ISTAR_TIMEZONE_MYT_1,
        ISTAR_TIMEZONE_SAST_2 to ISTAR_TIMEZONE_SAST_1,
        ISTAR_TIMEZONE_SLST_2 to ISTAR_TIMEZONE_SLST_1,
        ISTAR_TIMEZONE_TWT_2 to ISTAR_TIMEZONE_TWT_1,
        ISTAR_TIMEZONE_JST_2 to ISTAR_TIMEZONE_JST_1,
        ISTAR_TIMEZONE_TON_2 to ISTAR_TIMEZONE_TON_1,
        ISTAR_TIMEZONE_VVS_2 to ISTAR_TIMEZONE_VVS_1,
        ISTAR_TIMEZONE_AWST_2 to ISTAR_TIMEZONE_AWST_1,
        ISTAR_TIMEZONE_WCAST_2 to ISTAR_TIMEZONE_WCAST_1,
        ISTAR_TIMEZONE_WET_2 to ISTAR_TIMEZONE_WET_1,
        ISTAR_TIMEZONE_WAT_2 to ISTAR_TIMEZONE_WAT_1,
        ISTAR_TIMEZONE_WPT_2 to ISTAR_TIMEZONE_WPT_1,
        ISTAR_TIMEZONE_YAKT_2 to ISTAR_TIMEZONE_YAKT_1,
        ISTAR_TIMEZONE_CBST_2 to ISTAR_TIMEZONE_CBST_1,
        ISTAR_TIMEZONE_AZT_2 to ISTAR_TIMEZONE_AZT_1,
        ISTAR_TIMEZONE_EET_2 to ISTAR_TIMEZONE_EET_1,
        ISTAR_TIMEZONE_GET_2 to ISTAR_TIMEZONE_GET_1,
        ISTAR_TIMEZONE_MEST_2 to ISTAR_TIMEZONE_MEST_1,
        ISTAR_TIMEZONE_MVD_2 to ISTAR_TIMEZONE_MVD_1,
        ISTAR_TIMEZONE_NMST_2 to ISTAR_TIMEZONE_NMST_1,
        ISTAR_TIMEZONE_PSTM_2 to ISTAR_TIMEZONE_PSTM_1,
        ISTAR_TIMEZONE_JRD_2 to ISTAR_TIMEZONE_JRD_1,
        ISTAR_TIMEZONE_VNZ_2 to ISTAR_TIMEZONE_VNZ_1,
        ISTAR_TIMEZONE_UTC_11_2 to ISTAR_TIMEZONE_UTC_11_1,
        ISTAR_TIMEZONE_MUT_2 to ISTAR_TIMEZONE_MUT_1,
        ISTAR_TIMEZONE_PYT_2 to ISTAR_TIMEZONE_PYT_1,
        ISTAR_TIMEZONE_BRT_2 to ISTAR_TIMEZONE_BRT_1,
        ISTAR_TIMEZONE_UTC_02_2 to ISTAR_TIMEZONE_UTC_02_1,
        ISTAR_TIMEZONE_SAEST_2 to ISTAR_TIMEZONE_SAEST_1,
        ISTAR_TIMEZONE_TRT_2 to ISTAR_TIMEZONE_TRT_1,
        ISTAR_TIMEZONE_PAK_2 to ISTAR_TIMEZONE_PAK_1,
        ISTAR_TIMEZONE_BST_2 to ISTAR_TIMEZONE_BST_1,
        ISTAR_TIMEZONE_ULAT_2 to ISTAR_TIMEZONE_ULAT_1,
        ISTAR_TIMEZONE_UTC12_2 to ISTAR_TIMEZONE_UTC12_1,
        ISTAR_TIMEZONE_MAGT_2 to ISTAR_TIMEZONE_MAGT_1,
        ISTAR_TIMEZONE_PETT_2 to ISTAR_TIMEZONE_PETT_1,
    )

    /**
     * Returns the iSTAR name for an Olson ID through a single hash lookup in timeZoneMap. For
     * example, "America/Chicago" gives "Central Standard Time" and "Australia/Darwin" gives "AUS
     * Central Standard Time". Any ID that is not a key yields null, including a differently cased
     * one such as "america/chicago" or one with surrounding spaces. No fallback zone is chosen
     * here, so callers must handle null themselves.
     */
    fun getTimeZoneId(olsonTimeZoneId: String): String? {
        // The argument reaches the map unchanged, with no trimming or case folding, so any
        // normalisation has to happen in the caller. The map is only read after the object is
        // built, so every caller sees the same entries whatever thread it runs on.
        return timeZoneMap[olsonTimeZoneId]
    }
}

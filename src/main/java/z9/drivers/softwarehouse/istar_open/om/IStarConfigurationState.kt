package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

/**
 * This state describes the current state of the database.
 */
enum class IStarConfigurationState {
    /**
     * The database backup of the system has started
     */
    @SerializedName("backupDatabaseStart")
    BACKUP_DATABASE_START,
    /**
     * The database backup of the system has finished
     */
    @SerializedName("backupDatabaseEnd")
    BACKUP_DATABASE_END
}

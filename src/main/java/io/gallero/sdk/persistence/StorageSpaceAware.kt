package io.gallero.sdk.persistence

/** High level API for getting information about disk space usage. */
interface StorageSpaceAware {

    /**
     * Get total disk space:
     * "this contains both available and used space for SDK, as well as for other applications"
     */
    val totalDiskSpace: Long
    /* Get available disk space. "this is not taking in account other applications or even other data used by gallero sdk,
     * but only free space that is left"
     */
    val availableDiskSpace: Long
    /* Get used disk space. "this is the difference between total and available disk space" */
    val usedDiskSpace: Long
}

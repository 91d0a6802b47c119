package io.gallero.sdk.licensing

/**
 * Status of the Gallero SDK license.

 */
enum class LicenseStatus {

    /**
     * License is OK.
     */
    OKAY,

    /**
     * License is a valid trial license.

     */
    TRIAL,

    /**
     * License is OK but will expire in a few days.

     */
    OKAY_EXPIRING_SOON,

    /**
     * License is not set.
     */
    FAILURE_NOT_SET,

    /**
     * License is corrupted.
     */
    FAILURE_CORRUPTED,

    /**
     * License is not valid for the used operating system (platform).
     */
    FAILURE_WRONG_OS,

    /**
     * License does not match application bundle ID.
     */
    FAILURE_APP_ID_MISMATCH,

    /**
     * License is expired.
     */
    FAILURE_EXPIRED,

    /**
     * License check failed. A connection to the license server couldn't
     * be established.
     */
    FAILURE_SERVER,

    /**
     * The license version is invalid. Please update the license file and the SDK to the latest version.
     */
    FAILURE_VERSION,

    /**
     * License is inactive. Please check with your vendor.
     */
    FAILURE_INACTIVE;

    /**
     * @suppress
     */
    fun toJson(): String = this.name

    /**
     * @suppress
     */
    companion object {
        /**
         * Status names must match exactly and are case-sensitive; an unknown value throws
         * IllegalArgumentException. The parcel reader uses valueOf directly with the same rule.
         */
        @JvmStatic
        fun fromJson(json: String): LicenseStatus =
            valueOf(json)
    }
}

/*
 * Scan statuses saved to JSON by name. fromJson throws IllegalArgumentException for a name that
 * matches no constant.
 */
package io.gallero.sdk.check

enum class CheckMagneticInkStripScanningStatus {
    SUCCESS,
    INCOMPLETE_VALIDATION,
    ERROR_NOTHING_FOUND
    ;

    public fun toJson(): String {
        return name
    }

    companion object {
        @JvmStatic
        public fun fromJson(json: String): CheckMagneticInkStripScanningStatus {
            return valueOf(json)
        }
    }
}

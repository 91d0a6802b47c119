/*
 * Detection modes saved to JSON by name. fromJson throws IllegalArgumentException for a name that
 * matches no constant.
 */
package io.gallero.sdk.check

enum class CheckDocumentDetectionMode {
    DISABLED,
    DETECT_DOCUMENT,
    DETECT_AND_CROP_DOCUMENT
    ;

    public fun toJson(): String {
        return name
    }

    companion object {
        @JvmStatic
        public fun fromJson(json: String): CheckDocumentDetectionMode {
            return valueOf(json)
        }
    }
}

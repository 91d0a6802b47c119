package io.gallero.sdk.documentdata

/**
 * This enum defines the status of the [DocumentVerificationReport]
 */
enum class DocumentVerificationStatus {

    /**
     * Data on document was verified and has passed all checks
     */
    OK,

    /**
     * Data on document was verified and has passed the checks, but with warnings.
     */
    OK_WITH_WARNINGS,

    /**
     * Data on document was verified and checks were unsuccessful
     */
    INVALID;

    /**
     * The JSON form is the constant name, so renaming a constant changes the serialized value.
     */
    fun toJson() = name

    companion object {
        /**
         * valueOf is case-sensitive and throws IllegalArgumentException for any unknown string.
         */
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }
}

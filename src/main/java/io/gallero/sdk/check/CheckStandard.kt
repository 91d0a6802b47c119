package io.gallero.sdk.check

import androidx.annotation.Keep

/**
 * The `CheckStandard` enum specifies whether to scan US, Indian, UAE, Israeli or Australian checks
 */
@Keep
enum class CheckStandard {
    /**
     * Constant names are the JSON form, so renaming one changes serialized values.
     */
    USA,
    /** Non-US (French-alike, Tunisian, Belgian, etc) */
    FRA,
    KWT,
    AUS,
    IND,
    ISR,
    UAE,
    CAN;

    fun toJson() = name

    companion object {
        /**
         * Throws IllegalArgumentException for any string that is not an exact constant name.
         */
        @JvmStatic
        fun fromJson(json: String) = CheckStandard.valueOf(json)
    }
}

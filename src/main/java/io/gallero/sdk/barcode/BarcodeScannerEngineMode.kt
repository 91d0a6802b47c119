/*
 * toJson writes the constant name, and fromJson reads it back with valueOf, which throws
 * IllegalArgumentException for any other string.
 */
package io.gallero.sdk.barcode

/** The barcode engine: the legacy one or the next-generation one, with low-power and far-distance variants. */
enum class BarcodeScannerEngineMode {
    LEGACY,
    NEXT_GEN_LOW_POWER,
    NEXT_GEN,
    NEXT_GEN_LOW_POWER_FAR_DISTANCE,
    NEXT_GEN_FAR_DISTANCE;

    fun toJson() = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): BarcodeScannerEngineMode = valueOf(json)
    }
}

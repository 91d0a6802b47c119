package io.gallero.sdk.mrz

/**
 * Scanning mode passed to the MRZ scanner.
 */
enum class MrzScanningMode {
    /** Live mode, used for camera frames. */
    LIVE,

    /** Single-shot mode, used for still images. */
    SINGLE_SHOT;

    /** Serialises to the constant's name. */
    fun toJson(): String = name

    /**
     * valueOf throws IllegalArgumentException for any string that is not exactly a constant name,
     * case included.
     */
    companion object {
        /** Parses from the constant's name. */
        @JvmStatic
        fun fromJson(json: String): MrzScanningMode = valueOf(json)
    }
}

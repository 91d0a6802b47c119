package io.gallero.sdk.mrz

/**
 * MRZ document types.
 */
enum class MrzDocumentType constructor() {
    /**
     * Unknown document.
     */
    UNKNOWN,
    /**
     * Crew Member Certificate.
     */
    CREW_MEMBER_CERTIFICATE,
    /**
     * ID card.
     */
    ID_CARD,
    /**
     * Passport.
     */
    PASSPORT,
    /**
     * Visa.
     */
    VISA,
    /**
     * Swiss driving license.
     */
    CH_DRIVING_LICENSE;

    /**
     * Serializes to the constant name, so fromJson(toJson()) always round-trips.
     */
    fun toJson() : String {
        return name
    }

    companion object {
        @JvmStatic
        fun fromJson(json:String) : MrzDocumentType {
            // valueOf is case-sensitive and throws IllegalArgumentException for any name that is
            // not a constant here.
            return MrzDocumentType.valueOf(json)
        }
    }
}

package io.gallero.sdk.mc

enum class MedicalCertificateFormType {
    UNKNOWN,
    FORM_1A,
    FORM_1B,
    FORM_1C,
    FORM_1D,
    FORM_21A,
    FORM_21A_BACK,
    FORM_1B_CUSTOM;

    companion object {
        /**
         * Creates a medical certificate form type from a given JSON string
         */
        @JvmStatic
        fun fromJson(json: String): MedicalCertificateFormType {
            // Strict name match; an unknown form string throws rather than falling back to
            // UNKNOWN.
            return valueOf(json)
        }
    }

    /**
     * Returns the string representation as JSON
     */
    fun toJson(): String {
        return name
    }
}

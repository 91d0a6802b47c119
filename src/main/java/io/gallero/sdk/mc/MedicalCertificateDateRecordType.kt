package io.gallero.sdk.mc

enum class MedicalCertificateDateRecordType {
    INCAPABLE_OF_WORK_SINCE,
    INCAPABLE_OF_WORK_UNTIL,
    DIAGNOSED_ON,
    DOCUMENT_DATE,
    BIRTH_DATE,
    CHILD_NEEDS_CARE_FROM,
    CHILD_NEEDS_CARE_UNTIL,
    UNDEFINED;

    companion object {
        /**
         * Creates a date record type from a given JSON string
         */
        @JvmStatic
        fun fromJson(json: String): MedicalCertificateDateRecordType {
            // Throws IllegalArgumentException for names that are not constants, so a JSON type is
            // never silently mapped to UNDEFINED.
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

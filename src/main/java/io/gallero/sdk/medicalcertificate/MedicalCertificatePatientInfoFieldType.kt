/*
 * Lists the kinds of patient info field, written to and read from JSON as their exact constant
 * names.
 */
package io.gallero.sdk.medicalcertificate

public enum class MedicalCertificatePatientInfoFieldType {
    INSURANCE_PROVIDER,
    FIRST_NAME,
    LAST_NAME,
    ADDRESS_STRING1,
    ADDRESS_STRING2,
    DIAGNOSE,

    HEALTH_INSURANCE_NUMBER,
    INSURED_PERSON_NUMBER,
    STATUS,
    PLACE_OF_OPERATION_NUMBER,
    DOCTOR_NUMBER,
    UNDEFINED;

    public fun toJson(): String = name

    public companion object {
        /**
         * valueOf is case-sensitive and throws IllegalArgumentException for any unlisted name,
         * such as "first_name".
         */
        @JvmStatic
        public fun fromJson(json: String): MedicalCertificatePatientInfoFieldType =
            valueOf(json)
    }
}

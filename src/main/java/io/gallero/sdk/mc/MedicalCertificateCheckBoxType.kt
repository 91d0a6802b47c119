package io.gallero.sdk.mc

enum class MedicalCertificateCheckBoxType {
    UNKNOWN,
    WORK_ACCIDENT,
    ASSIGNED_TO_ACCIDENT_INSURANCE_DOCTOR,
    INITIAL_CERTIFICATE,
    RENEWED_CERTIFICATE,
    INSURED_PAY_CASE,
    FINAL_CERTIFICATE,
    REQUIRES_CARE_YES,
    REQUIRES_CARE_NO,
    ACCIDENT_YES,
    ACCIDENT_NO,
    OTHER_ACCIDENT,
    ENTITLEMENT_TO_CONTINUED_PAYMENT_YES,
    ENTITLEMENT_TO_CONTINUED_PAYMENT_NO,
    SICK_PAY_WAS_CLAIMED_NO,
    SICK_PAY_WAS_CLAIMED_YES,
    SINGLE_PARENT_NO,
    SINGLE_PARENT_YES;

    companion object {
        /**
         * Creates a medical certificate check box type from a given JSON string
         */
        @JvmStatic
        fun fromJson(json: String): MedicalCertificateCheckBoxType {
            // valueOf matches the constant name exactly and throws IllegalArgumentException for
            // any other string, including lowercase spellings; renaming a constant changes the
            // JSON it accepts and emits.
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

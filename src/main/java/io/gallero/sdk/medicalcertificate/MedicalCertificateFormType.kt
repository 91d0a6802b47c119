/*
 * Lists the certificate form variants, with UNKNOWN first; JSON conversion uses the constant name,
 * and fromJson throws on an unknown string.
 */
package io.gallero.sdk.medicalcertificate

enum class MedicalCertificateFormType {
    UNKNOWN,

    FORM_1A,

    FORM_1B,

    FORM_1C,

    FORM_1D,

    FORM_21A,

    FORM_21A_BACK,

    FORM_1B_CUSTOM,
    ;

    fun toJson(): String = this.name

    companion object {
        @JvmStatic
        fun fromJson(json: String): MedicalCertificateFormType = MedicalCertificateFormType.valueOf(json)
    }
}

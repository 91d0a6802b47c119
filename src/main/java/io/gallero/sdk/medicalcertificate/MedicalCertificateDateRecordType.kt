/*
 * Lists the kinds of dates read from a certificate, with UNDEFINED as the record default; toJson
 * and fromJson convert by constant name.
 */
package io.gallero.sdk.medicalcertificate

enum class MedicalCertificateDateRecordType {
    INCAPABLE_OF_WORK_SINCE,

    INCAPABLE_OF_WORK_UNTIL,

    DIAGNOSED_ON,

    DOCUMENT_DATE,

    BIRTH_DATE,

    CHILD_NEEDS_CARE_FROM,

    CHILD_NEEDS_CARE_UNTIL,

    UNDEFINED,
    ;

    fun toJson(): String = this.name

    companion object {
        @JvmStatic
        fun fromJson(json: String): MedicalCertificateDateRecordType = MedicalCertificateDateRecordType.valueOf(json)
    }
}

package io.gallero.sdk.genericdocument.entity

/**
 * Very common field types that you may encounter on a document.
 */
enum class CommonFieldType {
    /**
     * Document number, like passport number or ID number.
     */
    ID,
    /**
     * Last name.
     */
    SURNAME,
    /**
     * Maiden last name.
     */
    MAIDEN_NAME,
    /**
     * First name and middle name(s).
     */
    GIVEN_NAMES,
    /**
     * Date of birth.
     *
     * Format: [FieldDataFormat.ISO_DATE]
     */
    BIRTH_DATE,
    /**
     * Nationality of the document holder.
     *
     * Format: [FieldDataFormat.ISO_COUNTRY_ALPHA_2] (If raw data is mapped as [OcrResult.value])
     *
     * Format: [FieldDataFormat.ISO_COUNTRY_NAME] (If parsed data is mapped as [OcrResult.text])
     */
    NATIONALITY,
    /**
     * City and country of birth, separated by comma.
     */
    BIRTHPLACE,
    /**
     * Date of expiry or validity end date.
     *
     * Format: [FieldDataFormat.ISO_DATE]
     */
    EXPIRY_DATE,
    /**
     * Eye color of the document holder.
     */
    EYE_COLOR,
    /**
     * Height in centimeters.
     */
    HEIGHT,
    /**
     * Date of issue.
     *
     * Format: [FieldDataFormat.ISO_DATE]
     */
    ISSUE_DATE,
    /**
     * Issuing authority of the document, like a police unit or government department.
     */
    ISSUING_AUTHORITY,
    /**
     * Address of the document holder.
     */
    ADDRESS,
    /**
     * Pseudonym, artistic name or nick name of the document holder.
     */
    PSEUDONYM,
    /**
     * Machine readable zone.
     */
    MRZ,
    /**
     * Document's country code.
     *
     * Format: [FieldDataFormat.ISO_COUNTRY_ALPHA_2] (If raw data is mapped as [OcrResult.value])
     *
     * Format: [FieldDataFormat.ISO_COUNTRY_ALPHA_3] (MRZ specific)
     */
    COUNTRY_CODE,
    /**
     * Gender of the document holder.
     *
     * Format: [FieldDataFormat.GENDER] (If raw data is mapped as [OcrResult.value])
     * - e.g. "male", "female", "other"
     */
    GENDER,
    /**
     * Signature.
     */
    SIGNATURE,
    /**
     * Photo.
     */
    PHOTO,
    /**
     * Date of validity start.
     *
     * Format: [FieldDataFormat.ISO_DATE]
     */
    VALID_FROM_DATE,
    /**
     * Routing number, for bank transfers.
     */
    ROUTING_NUMBER,
    /**
     * Account number, for bank transfers.
     */
    ACCOUNT_NUMBER,
    /**
     * Place of issue.
     */
    PLACE_OF_ISSUE,
    /**
     * Title.
     */
    TITLE_TYPE,
    /**
     * Remarks.
     */
    REMARKS,
    /**
     * Lastname and firstname. If not printed separated.
     */
    NAME,
    /**
     * The semicolon ends the constant list so the members below can follow.
     */
    CARD_ACCESS_NUMBER;


    /**
     * Serializes by constant name, so renaming a constant changes the JSON and breaks stored or
     * exchanged values.
     */
    fun toJson(): String { return name }

    /**
     * fromJson uses valueOf, which is case-sensitive and throws IllegalArgumentException for an
     * unknown name.
     */
    companion object {
        /**
         * JvmStatic exposes fromJson as a static method for Java callers.
         */
        @JvmStatic
        fun fromJson(json: String): CommonFieldType  {
            return valueOf(json)
        }
    }
}

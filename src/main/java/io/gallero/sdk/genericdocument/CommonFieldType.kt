/*
 * Lists the common document field types, each written to JSON as its own constant name, so
 * `fromJson(toJson())` gives back the same constant.
 */
package io.gallero.sdk.genericdocument

/**
 * Common field types.
 */
enum class CommonFieldType() {

    ID, SURNAME, MAIDEN_NAME, GIVEN_NAMES,
    BIRTH_DATE, NATIONALITY, BIRTHPLACE, EXPIRY_DATE,
    EYE_COLOR, HEIGHT, ISSUE_DATE, ISSUING_AUTHORITY,
    ADDRESS, PSEUDONYM, MRZ, ISSUING_COUNTRY, GENDER,
    SIGNATURE, PHOTO, VALID_FROM_DATE, ROUTING_NUMBER,
    ACCOUNT_NUMBER, PLACE_OF_ISSUE, TITLE_TYPE, REMARKS,
   NAME, CARD_ACCESS_NUMBER, PERSONAL_ID;

    fun toJson(): String = name

    companion object {
        /**
         * `valueOf` matches the exact name only, so an unknown or differently cased string throws
         * `IllegalArgumentException` instead of returning null.
         */
        @JvmStatic
        fun fromJson(json: String): CommonFieldType =
            CommonFieldType.valueOf(json)
    }

}

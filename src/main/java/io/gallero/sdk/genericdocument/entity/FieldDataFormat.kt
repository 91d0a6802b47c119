package io.gallero.sdk.genericdocument.entity

/**
 * [FieldDataFormat] specifies how a [FieldParsedData] value is encoded.
 */
enum class FieldDataFormat {
    /**
     *  Date in ISO format.
     */
    ISO_DATE,

    /**
     *  See ISO 3166 for details.
     */
    ISO_COUNTRY_ALPHA_2,

    /**
     *  See ISO 3166 for details.
     */
    ISO_COUNTRY_ALPHA_3,

    /**
     *  See ISO 3166 for details.
     */
    ISO_COUNTRY_NUMERIC,

    /**
     *  See ISO 3166 for details.
     */
    ISO_COUNTRY_NAME,

    /**
     * Male, female, other.
     */
    GENDER;

    /**
     * Uses the constant name, so JSON values must match the names exactly.
     */
    fun toJson(): String { return name }

    /**
     * fromJson throws IllegalArgumentException for names that are not constants here, including
     * different casing.
     */
    companion object {
        @JvmStatic
        fun fromJson(json: String): FieldDataFormat  {
            return valueOf(json)
        }
    }
}

/*
 * Lists the formats that parsed field data can take. Its JSON form is the constant name, and
 * `fromJson` throws on unknown strings.
 */
package io.gallero.sdk.genericdocument

enum class FieldDataFormat {
    ISO_DATE,
    ISO_COUNTRY_ALPHA_2,
    ISO_COUNTRY_ALPHA_3,
    ISO_COUNTRY_NUMERIC,
    ISO_COUNTRY_NAME,
    GENDER;

    fun toJson(): String = this.name

    companion object {
        @JvmStatic
        fun fromJson(json: String): FieldDataFormat {
            return FieldDataFormat.valueOf(json)
        }
    }
}

package io.gallero.sdk.ehicscanner

import io.gallero.common.toMap

import android.os.Parcel
import android.os.Parcelable

import io.gallero.sdk.common.ToJsonConfiguration

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The result of the European Health Insurance Card Recognition.
 *
 * @param fields The fields in the European Health Insurance Card.
 * @param status The status of the scanned card.
 */
data class EuropeanHealthInsuranceCardRecognitionResult(
    val fields: List<Field>,
    val status: RecognitionStatus = RecognitionStatus.FAILED_DETECTION,
) : Parcelable {

    /**
     * The status of the scanned card.
     */
    enum class RecognitionStatus {
        /**
         * Card recognition is successful.
         */
        SUCCESS,

        /**
         * Identifies that the detection is failed.
         */
        FAILED_DETECTION,

        /**
         * Validation is incomplete or Fields are not recognizable.
         */
        INCOMPLETE_VALIDATION;

        /**
         * @return recognition status serialized as JSON-value.
         */
        fun toJson(): String = name

        /**
         * fromJson uses valueOf, so it only accepts the exact constant name that toJson produces
         * and throws IllegalArgumentException otherwise.
         */
        companion object {

            /**
             * The JSON-string to create RecognitionStatus.
             *
             * @param json string
             * @return status for the recognition of the card.
             */
            @JvmStatic
            fun fromJson(json: String): RecognitionStatus = valueOf(json)
        }
    }

    /**
     *  Represents a European Health Insurance Card field.
     *
     * @param type The type of the field.
     * @param value The value of the field.
     * @param confidence The confidence value.
     * @param validationStatus The validation status of the field.
     */
    data class Field(
        val type: FieldType,
        val value: String,
        val confidence: Double,
        val validationStatus: ValidationStatus = ValidationStatus.NOT_VALIDATED,
    ) : Parcelable {

        /**
         * The validation status of the field.
         */
        enum class ValidationStatus {
            /**
             * Field is not validated.
             */
            NOT_VALIDATED,

            /**
             * Field validation is failed.
             */
            FAILURE,

            /**
             * Field validation is success.
             */
            SUCCESS,

            /**
             * Field is present on the card and recognized, however the value could not be verified.
             */
            CONFIRMED;

            /**
             * @return validation status serialized as JSON-value.
             */
            fun toJson(): String = name

            /**
             * Same rule as the other enums: input must equal a constant name exactly, with case
             * sensitivity.
             */
            companion object {
                /**
                 * The JSON-string to create ValidationStatus.
                 *
                 * @param json string
                 * @return validation status of the field.
                 */
                @JvmStatic
                fun fromJson(json: String): ValidationStatus = valueOf(json)
            }
        }

        /**
         * The type of the field.
         */
        enum class FieldType {
            /**
             * Surname.
             */
            SURNAME,

            /**
             * Given name.
             */
            GIVEN_NAME,

            /**
             * Date of birth.
             */
            DATE_OF_BIRTH,

            /**
             * Personal identification number.
             */
            PERSONAL_IDENTIFICATION_NUMBER,

            /**
             * Institution number.
             */
            INSTITUTION_NUMBER,

            /**
             * Institution name.
             */
            INSTITUTION_NAME,

            /**
             * Card number.
             */
            CARD_NUMBER,

            /**
             * Card expiration date.
             */
            CARD_EXPIRATION_DATE,

            /**
             * Country.
             */
            COUNTRY;

            /**
             * @return field type serialized as JSON-value.
             */
            fun toJson(): String = name

            /**
             * The names are case sensitive, so "surname" throws while "SURNAME" maps to SURNAME.
             */
            companion object {
                /**
                 * The JSON-string to create FieldType.
                 *
                 * @param json string
                 * @return type of field result for the recognition of the card.
                 */
                @JvmStatic
                fun fromJson(json: String): FieldType = valueOf(json)
            }
        }

        /**
         * Creates a copy of this field.
         */
        fun clone(): Field = Field(
            type,
            value,
            confidence,
            validationStatus,
        )

        class Creator : Parcelable.Creator<Field> {

            // Reads type name, value, confidence, then validation status name, matching
            // writeToParcel. The names go through valueOf, so renaming an enum constant breaks
            // parcels written before the rename, and an unknown name throws
            // IllegalArgumentException.
            override fun createFromParcel(parcel: Parcel): Field = Field(
                FieldType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readDouble(),
                ValidationStatus.valueOf(parcel.readString()!!),
            )

            override fun newArray(size: Int): Array<Field?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Field> = Creator()
        }

        /**
         * Reconstructs a field recognition result from the given [source] map.
         */
        constructor(source: Map<String, Any?>) : this(
            FieldType.fromJson(source.getValue("type") as String),
            source.getValue("value") as String,
            (source.getValue("confidence") as Number).toDouble(),
            if (source.containsKey("validationStatus")) {
                // A present key whose value is null or not a String fails the cast and throws.
                // Only an absent key falls back to NOT_VALIDATED.
                ValidationStatus.fromJson(source["validationStatus"] as String)
            } else {
                // Input without "validationStatus" gets the same default as the primary
                // constructor.
                ValidationStatus.NOT_VALIDATED
            },
        )

        /**
         * Recreates and returns a new instance of the field recognition result from
         * the JSON object.
         */
        constructor(json: JSONObject) : this(toMap(json))

        /**
         * @return a JSON representation of this field.
         */
        @Throws(JSONException::class)
        fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
            put("type", type.toJson())
            put("value", value)
            // The map constructor accepts any Number here and widens it to Double, so an integer
            // confidence such as 1 also reads back.
            put("confidence", confidence)
            // Always written, even for NOT_VALIDATED, so the map constructor never needs its
            // default for output of this method.
            put("validationStatus", validationStatus.toJson())
        }

        /**
         * No file descriptors are written, so there are no special content flags.
         */
        override fun describeContents(): Int = 0

        /**
         * The write order is type, value, confidence, validation status.
         * Field.Creator.createFromParcel reads in the same order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(type.name)
            out.writeString(value)
            out.writeDouble(confidence)
            out.writeString(validationStatus.name)
        }
    }

    /**
     * Creates a deep copy of this result.
     */
    fun clone(): EuropeanHealthInsuranceCardRecognitionResult {
        // Presized to the field count. Each Field is copied through Field.clone, so the new list
        // shares no Field instances with this result.
        val clonedFields = ArrayList<Field>(fields.size)
        for (field in fields) {
            clonedFields.add(field.clone())
        }
        // The status is an enum constant, so it is shared rather than copied.
        return EuropeanHealthInsuranceCardRecognitionResult(
            clonedFields,
            status,
        )
    }

    class Creator : Parcelable.Creator<EuropeanHealthInsuranceCardRecognitionResult> {

        /**
         * Reads in the exact order writeToParcel wrote: an Int count, that many fields, then the
         * status name. Changing either side alone misaligns every later read.
         */
        override fun createFromParcel(parcel: Parcel): EuropeanHealthInsuranceCardRecognitionResult {
            val num = parcel.readInt()
            val field = ArrayList<Field>(num)
            repeat(num) {
                val line = Field.CREATOR.createFromParcel(parcel)
                field.add(line)
            }
            return EuropeanHealthInsuranceCardRecognitionResult(
                field,
                RecognitionStatus.valueOf(parcel.readString()!!),
            )
        }

        override fun newArray(size: Int): Array<EuropeanHealthInsuranceCardRecognitionResult?> =
            arrayOfNulls(size)
    }

    companion object {
        /**
         * Exposed as a static field for the Parcelable lookup, like Field.CREATOR.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<EuropeanHealthInsuranceCardRecognitionResult> = Creator()
    }

    /**
     * Reconstructs a card recognition result from the given [source] map.
     */
    constructor(source: Map<String, Any?>) : this(
        (source.getValue("fields") as List<Any?>).map { Field(it as Map<String, Any?>) }.toList(),
        if (source.containsKey("status")) {
            // As with fields, only a missing "status" key gets the default. A present null value
            // throws on the cast.
            RecognitionStatus.fromJson(source["status"] as String)
        } else {
            // Matches the primary constructor's default, so status-less input reads as a failed
            // detection.
            RecognitionStatus.FAILED_DETECTION
        },
    )

    /**
     * Recreates and returns a new instance of the card recognition result from
     * the JSON object.
     */
    constructor(json: JSONObject) : this(toMap(json))

    /**
     * @return a JSON representation of this card recognition result
     */
    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // Fields are serialized in list order with the same config, so the map constructor
        // rebuilds them in the same order.
        val fieldJson = JSONArray()
        fields.forEach { fieldJson.put(it.toJson(config)) }
        put("fields", fieldJson)
        // Always written, so a JSON round trip never falls back to the FAILED_DETECTION default.
        put("status", status.toJson())
    }

    /**
     * No file descriptors are written.
     */
    override fun describeContents(): Int = 0

    /**
     * Writes the field count first so the reader knows how many Field records to consume before
     * the status string.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(fields.size)
        // Each field is written inline without its own length prefix, so the field layout must
        // stay in step with Field.Creator.
        fields.forEach { it.writeToParcel(out, flags) }
        out.writeString(status.name)
    }
}

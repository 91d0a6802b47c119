package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import org.json.JSONException
import org.json.JSONObject

/**
 * Barcode format code93 (1D) configuration.
 */
@Parcelize
data class BarcodeFormatCode93Configuration(

    /**
     * Regex filter for barcode recognition results.
     * Defaults to `""`.
     */
    override var regexFilter: String = "",

    /**
     * Specifies the minimum required size score for the barcode detection process.
     * Defaults to `0.0`.
     */
    override var minimumSizeScore: Double = 0.0,

    /**
     * Require an additional empty (white) space around the barcode image.
     * Defaults to `false`.
     */
    override var addAdditionalQuietZone: Boolean = false,

    /**
     * The minimum supported size of the quiet zone area around the 1D barcode.
     * Defaults to `6`.
     */
    override var minimum1DQuietZoneSize: Int = 6,

    /**
     * Minimum number of frames that must yield an equal recognition result.
     * Defaults to `1`.
     */
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,

    /**
     * 1D Barcode confirmation mode.
     * By default "thorough" mode is enabled.
     */
    override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,

    /**
     * Specifies whether or not the check digits are stripped from the barcode's text.
     * Defaults to `false`.
     */
    var stripCheckDigits: Boolean = false,

    /**
     * Specifies the barcode minimum supported text length.
     * Defaults to `1`.
     */
    var minimumTextLength: Int = 1,

    /**
     * Specifies the barcode maximum supported text length.
     * Defaults to `0`.
     */
    var maximumTextLength: Int = 0,

    /**
     * Specifies if the 1D barcode scanner that relies on blurriness of the frames is enabled.
     * Defaults to `true`.
     */
    var enableOneDBlurScanner: Boolean = true

) : BarcodeFormatOneDConfigurationBase(), Parcelable {

    /** Creates a copy of this configuration.
     */
    override fun clone(): BarcodeFormatCode93Configuration =
        copy()

    /**
     * Both base clone methods go through clone(), so every cloning route returns a full
     * BarcodeFormatCode93Configuration with all ten fields copied.
     */
    fun cloneBase(): BarcodeFormatOneDConfigurationBase =
        clone()

    /**
     * Because copy() is shallow, the clone shares field values; every field here is an immutable
     * value or an enum constant, so nothing mutable is shared.
     */
    fun cloneConfiguration(): BarcodeFormatConfigurationBase =
        clone()

    /**
     * Serializes this configuration to a [JSONObject].
     */
    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        // A fresh object is built on each call, so changing the returned JSON never touches this
        // configuration. The config argument is not used here.
        val json = JSONObject()
        // The "_type" tag names the concrete class so a reader of the JSON can tell which format
        // configuration it holds; the map constructor ignores this key.
        json.put("_type", "BarcodeFormatCode93Configuration")
        json.put("regexFilter", regexFilter)
        json.put("minimumSizeScore", minimumSizeScore)
        json.put("addAdditionalQuietZone", addAdditionalQuietZone)
        json.put("minimum1DQuietZoneSize", minimum1DQuietZoneSize)
        json.put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", minimumNumberOfRequiredFramesWithEqualRecognitionResult)
        // The enum is written through its own toJson form, so the map constructor can read it back
        // with OneDConfirmationMode.fromJson.
        json.put("oneDConfirmationMode", oneDConfirmationMode.toJson())
        json.put("stripCheckDigits", stripCheckDigits)
        json.put("minimumTextLength", minimumTextLength)
        json.put("maximumTextLength", maximumTextLength)
        json.put("enableOneDBlurScanner", enableOneDBlurScanner)
        return json
    }

    /**
     * Kept out of the parcel because it is a fixed constant, so every instance, including one
     * unparcelled, gets the same value without it being written or read.
     */
    @IgnoredOnParcel
    override val _type: String = "BarcodeFormatCode93Configuration"

    /** Creates a configuration from a plain Kotlin [Map]; missing keys take the default values.
     */
    constructor(source: Map<String, Any?>): this(
        if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
        if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
        if (source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,
        if (source.containsKey("stripCheckDigits")) source["stripCheckDigits"] as Boolean else false,
        if (source.containsKey("minimumTextLength")) (source["minimumTextLength"] as Number).toInt() else 1,
        if (source.containsKey("maximumTextLength")) (source["maximumTextLength"] as Number).toInt() else 0,
        if (source.containsKey("enableOneDBlurScanner")) source["enableOneDBlurScanner"] as Boolean else true
    )

    /** Creates a configuration from a [JSONObject].
     */
    constructor(json: JSONObject): this(json.toMap())

    /**
     * default() matches the no-argument constructor, so an empty map or an empty JSON object gives
     * an equal configuration. For example, minimum1DQuietZoneSize is 6 and maximumTextLength is 0
     * in all three.
     */
    companion object {
        /**
         * Initializes a configuration for the barcode format code93 with default property values.
         */
        @JvmStatic @JvmName("default_")
        fun default(): BarcodeFormatCode93Configuration =
            BarcodeFormatCode93Configuration()
    }

}

/*
 * Holds the UPC/EAN barcode scanner settings as a mutable data class and converts them between
 * three forms: a JSONObject for output, an Android Parcel, and a map or JSONObject for input.
 * toJson writes each property under its own name, and the map constructor reads the same keys
 * back. Any missing key falls back to the same default as the primary constructor. The Parcel path
 * writes fields in a fixed order that Creator.createFromParcel has to read back in exactly the
 * same order.
 */
package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import org.json.JSONObject

data class BarcodeFormatUpcEanConfiguration(
  override var regexFilter: String = "",
  override var minimumSizeScore: Double = 0.0,
  override var addAdditionalQuietZone: Boolean = false,
  override var minimum1DQuietZoneSize: Int = 6,
  override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
  override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
  var stripCheckDigits: Boolean = false,
  var enableOneDBlurScanner: Boolean = false,
  var ean8: Boolean = true,
  var ean13: Boolean = true,
  var upca: Boolean = true,
  var upce: Boolean = true,
  var extensions: UpcEanExtensionBehavior = UpcEanExtensionBehavior.ALLOW_ANY,
  var minimumNumberOfRequiredFramesWithEqualRecognitionResultExtensionless: Int = 1
) : BarcodeFormatOneDConfigurationBase(),
  Parcelable {

  /**
   * toJson passes the same literal again rather than reading this field, so renaming the type
   * means changing both.
   */
  override val _type: String = "BarcodeFormatUpcEanConfiguration"

  /**
   * A shallow copy is enough here because every property is a primitive, a String or an enum
   * value.
   */
  override fun clone(): BarcodeFormatUpcEanConfiguration = this.copy()

  override fun toJson(config: ToJsonConfiguration): JSONObject {
    // Each key put below has to match a key read by the map constructor, or that value is lost on
    // a round trip and silently replaced by its default.
    return JsonEntries.createJsonEntry(config, "config", "_type",
      "BarcodeFormatUpcEanConfiguration").apply {
      put("regexFilter", regexFilter)
      put("minimumSizeScore", minimumSizeScore)
      put("addAdditionalQuietZone", addAdditionalQuietZone)
      put("minimum1DQuietZoneSize", minimum1DQuietZoneSize)
      put("minimumNumberOfRequiredFramesWithEqualRecognitionResult",
        minimumNumberOfRequiredFramesWithEqualRecognitionResult)
      // Both enums are written with their own toJson and read back through fromJson, whereas the
      // Parcel path uses name and valueOf instead.
      put("oneDConfirmationMode", oneDConfirmationMode.toJson())
      put("stripCheckDigits", stripCheckDigits)
      put("enableOneDBlurScanner", enableOneDBlurScanner)
      put("ean8", ean8)
      put("ean13", ean13)
      put("upca", upca)
      put("upce", upce)
      put("extensions", extensions.toJson())
      put("minimumNumberOfRequiredFramesWithEqualRecognitionResultExtensionless",
        minimumNumberOfRequiredFramesWithEqualRecognitionResultExtensionless)
    }
  }

  /**
   * Returning 0 declares that the parcel carries no file descriptors.
   */
  override fun describeContents(): Int = 0

  /**
   * The write order is a contract with Creator.createFromParcel. Booleans go out as 1 or 0, and
   * enums go out as their name strings.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(regexFilter)
    dest.writeDouble(minimumSizeScore)
    dest.writeInt(if (addAdditionalQuietZone) 1 else 0)
    dest.writeInt(minimum1DQuietZoneSize)
    dest.writeInt(minimumNumberOfRequiredFramesWithEqualRecognitionResult)
    dest.writeString(oneDConfirmationMode.name)
    dest.writeInt(if (stripCheckDigits) 1 else 0)
    dest.writeInt(if (enableOneDBlurScanner) 1 else 0)
    dest.writeInt(if (ean8) 1 else 0)
    dest.writeInt(if (ean13) 1 else 0)
    dest.writeInt(if (upca) 1 else 0)
    dest.writeInt(if (upce) 1 else 0)
    dest.writeString(extensions.name)
    dest.writeInt(minimumNumberOfRequiredFramesWithEqualRecognitionResultExtensionless)
  }

  /**
   * Fields are read positionally. Reading one out of order shifts every later read, for example an
   * Int read where a String was written.
   */
  class Creator : Parcelable.Creator<BarcodeFormatUpcEanConfiguration> {
    override fun createFromParcel(inp: Parcel): BarcodeFormatUpcEanConfiguration {
      return BarcodeFormatUpcEanConfiguration(
        regexFilter = inp.readString()!!,
        minimumSizeScore = inp.readDouble(),
        addAdditionalQuietZone = inp.readInt() != 0,
        minimum1DQuietZoneSize = inp.readInt(),
        minimumNumberOfRequiredFramesWithEqualRecognitionResult = inp.readInt(),
        oneDConfirmationMode = OneDConfirmationMode.valueOf(inp.readString()!!),
        stripCheckDigits = inp.readInt() != 0,
        enableOneDBlurScanner = inp.readInt() != 0,
        ean8 = inp.readInt() != 0,
        ean13 = inp.readInt() != 0,
        upca = inp.readInt() != 0,
        upce = inp.readInt() != 0,
        extensions = UpcEanExtensionBehavior.valueOf(inp.readString()!!),
        minimumNumberOfRequiredFramesWithEqualRecognitionResultExtensionless = inp.readInt()
      )
    }

    override fun newArray(size: Int): Array<BarcodeFormatUpcEanConfiguration?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<BarcodeFormatUpcEanConfiguration> = Creator()

    /**
     * Returns every constructor default: all four symbologies on, ALLOW_ANY extensions, a quiet
     * zone of 6 and 1 required frame.
     */
    @JvmStatic
    fun default(): BarcodeFormatUpcEanConfiguration = BarcodeFormatUpcEanConfiguration()
  }

  /**
   * Any Number is accepted for numeric keys, so 6L or 6.0 both become 6 after toInt(). A key that
   * is present with a null or wrongly typed value makes the cast throw instead of using the
   * default.
   */
  constructor(source: Map<String, Any?>) : this(
              if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
              if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
              if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
              if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
              if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
              if (source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.Companion.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,
              if (source.containsKey("stripCheckDigits")) source["stripCheckDigits"] as Boolean else false,
              if (source.containsKey("enableOneDBlurScanner")) source["enableOneDBlurScanner"] as Boolean else false,
              if (source.containsKey("ean8")) source["ean8"] as Boolean else true,
              if (source.containsKey("ean13")) source["ean13"] as Boolean else true,
              if (source.containsKey("upca")) source["upca"] as Boolean else true,
              if (source.containsKey("upce")) source["upce"] as Boolean else true,
              if (source.containsKey("extensions")) UpcEanExtensionBehavior.Companion.fromJson(source["extensions"] as String) else UpcEanExtensionBehavior.ALLOW_ANY,
              if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResultExtensionless")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResultExtensionless"] as Number).toInt() else 1
  )

  /**
   * Converts the JSONObject with toMap and then applies the map constructor's defaults and casts.
   */
  constructor(json: JSONObject) : this(
    json.toMap()
  )
}

package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONArray
import org.json.JSONObject

/**
 * Barcode Common OneD Configuration (BarcodeFormatConfiguration for all 1D barcodes)
 */
data class BarcodeFormatCommonOneDConfiguration(
  /**
   * Regex filter that will be applied to the recognized data
   */
  override var regexFilter: String = "",
  /**
   * Minimum size score a barcode must reach to be accepted.
   */
  override var minimumSizeScore: Double = 0.0,
  /**
   * True if an additional quiet zone should be added around barcode images before recognition.
   */
  override var addAdditionalQuietZone: Boolean = false,
  /**
   * Minimum size of quiet zone in pixels for 1D barcodes
   */
  var minimum1DQuietZoneSize: Int = 6,
  /**
   * Minimum number of frames that are required to output the same recognition result for the barcode.
   * For a value of 1 the recognition result is output after only one occurrence (without confirmation).
   */
  var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
  /**
   * True if check digits should be stripped from the result.
   */
  var stripCheckDigits: Boolean = false,
  /**
   * The minimum text length this barcode should have.
   */
  var minimumTextLength: Int = 1,
  /**
   * The maximum text length this barcode should have.
   * Default value is - 0, which means that barcode can be any size unrestricted by the maximum text length threshold
   */
  var maximumTextLength: Int = 0,
  /**
   * Sets the way GS1 and GS1 composite parsed data will be represented.
   */
  var gs1Handling: Gs1Handling = Gs1Handling.PARSE,
  /**
   * Confirmation strategy used for 1D barcode recognition.
   */
  var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
  /**
   * The barcode formats for which the recognition is enabled.
   */
  var formats: List<BarcodeFormat> = defaultFormats
) : BarcodeFormatConfigurationBase(), Parcelable {
  /**
   * Serialized type name; must stay equal to the "_type" value written by toJson.
   */
  override val `_type`: String = "BarcodeFormatCommonOneDConfiguration"

  /**
   * Create new instance from the given map; missing keys take their default values.
   *
   * @returns new instance.
   */
  constructor(source: Map<String, Any?>) : this(
    regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
    minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
    addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
    minimum1DQuietZoneSize = if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
    minimumNumberOfRequiredFramesWithEqualRecognitionResult = if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
    stripCheckDigits = if (source.containsKey("stripCheckDigits")) source["stripCheckDigits"] as Boolean else false,
    minimumTextLength = if (source.containsKey("minimumTextLength")) (source["minimumTextLength"] as Number).toInt() else 1,
    maximumTextLength = if (source.containsKey("maximumTextLength")) (source["maximumTextLength"] as Number).toInt() else 0,
    gs1Handling = if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE,
    oneDConfirmationMode = if (source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,
    formats = if (source.containsKey("formats")) (source["formats"] as List<Any?>).map { BarcodeFormat.fromJson(it as String) }.toList() else defaultFormats
  )

  /**
   * Create new instance from the given JSON object.
   *
   * @returns new instance.
   */
  constructor(json: JSONObject) : this(toMap(json))

  /**
   * Copies the formats list so the clone does not share the original list object; the enum
   * elements themselves are shared.
   */
  override fun clone(): BarcodeFormatCommonOneDConfiguration = copy(
    formats = formats.map { it }
  )

  /**
   * Convert this config to JSONObject.
   *
   * @returns new instance of JSONObject.
   */
  override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
    // The type tag written here matches _type, so a reader can tell which
    // BarcodeFormatConfigurationBase subtype to build.
    this.put("_type", "BarcodeFormatCommonOneDConfiguration")
    this.put("regexFilter", regexFilter)
    this.put("minimumSizeScore", minimumSizeScore)
    this.put("addAdditionalQuietZone", addAdditionalQuietZone)
    this.put("minimum1DQuietZoneSize", minimum1DQuietZoneSize)
    this.put(
      "minimumNumberOfRequiredFramesWithEqualRecognitionResult",
      minimumNumberOfRequiredFramesWithEqualRecognitionResult
    )
    this.put("stripCheckDigits", stripCheckDigits)
    this.put("minimumTextLength", minimumTextLength)
    // Written as 0 when unrestricted; a reader must treat 0 as "no maximum", not as a zero-length
    // limit.
    this.put("maximumTextLength", maximumTextLength)
    this.put("gs1Handling", gs1Handling.toJson())
    this.put("oneDConfirmationMode", oneDConfirmationMode.toJson())
    // Formats are written as an array of their JSON names in list order; an empty list gives an
    // empty array, which the map constructor reads back as no formats rather than the defaults.
    this.put("formats", JSONArray().apply { formats.forEach{put(it.toJson())} })
  }

  /**
   * No file descriptors are written, so no special content flags are reported.
   */
  override fun describeContents(): Int {
    return 0
  }

  /**
   * Field order here is the wire format: createFromParcel reads the same fields in the same order,
   * so adding, removing or reordering a write needs the matching change there, or later reads
   * shift and misparse.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) = dest.run{
    writeString(regexFilter)
    writeDouble(minimumSizeScore)
    // Booleans are stored as 1 or 0 and read back as "not equal to 0", so any non-zero int reads
    // as true.
    writeInt(if(addAdditionalQuietZone) 1 else 0)
    writeInt(minimum1DQuietZoneSize)
    writeInt(minimumNumberOfRequiredFramesWithEqualRecognitionResult)
    writeInt(if(stripCheckDigits) 1 else 0)
    writeInt(minimumTextLength)
    writeInt(maximumTextLength)
    writeString(gs1Handling.name)
    writeString(oneDConfirmationMode.name)
    writeInt(formats.size)
    for (item in formats) {
      writeString(item.name)
    }
    Unit
    }

  class Creator : Parcelable.Creator<BarcodeFormatCommonOneDConfiguration> {
    override fun createFromParcel(source: Parcel): BarcodeFormatCommonOneDConfiguration = source.run {
      // A null string here throws, since writeToParcel always writes a non-null regexFilter.
      val regexFilter = readString()!!
      val minimumSizeScore = readDouble()
      val addAdditionalQuietZone = readInt() != 0
      val minimum1DQuietZoneSize = readInt()
      val minimumNumberOfRequiredFramesWithEqualRecognitionResult = readInt()
      val stripCheckDigits = readInt() != 0
      val minimumTextLength = readInt()
      val maximumTextLength = readInt()
      // Enums travel by their Kotlin constant name, not their JSON form, so renaming a constant
      // breaks parcels written with the old name.
      val gs1Handling = Gs1Handling.valueOf(readString()!!)
      val oneDConfirmationMode = OneDConfirmationMode.valueOf(readString()!!)
      // The count written before the list bounds the loop; each name must match a BarcodeFormat
      // constant exactly or valueOf throws IllegalArgumentException.
      val formats = (0 until readInt()).map { BarcodeFormat.valueOf(readString()!!) }
      BarcodeFormatCommonOneDConfiguration(
        regexFilter,
        minimumSizeScore,
        addAdditionalQuietZone,
        minimum1DQuietZoneSize,
        minimumNumberOfRequiredFramesWithEqualRecognitionResult,
        stripCheckDigits,
        minimumTextLength,
        maximumTextLength,
        gs1Handling,
        oneDConfirmationMode,
        formats
      )
    }

    /**
     * Returns an array of nulls; the framework fills the slots.
     */
    override fun newArray(size: Int) = arrayOfNulls<BarcodeFormatCommonOneDConfiguration>(size)
  }

  companion object {
    /**
     * Exposed as a static field named CREATOR so the Android Parcelable machinery can find it by
     * reflection.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<BarcodeFormatCommonOneDConfiguration> = Creator()

    /**
     * Create new instance with default values set.
     */
    @JvmStatic
    fun default_() = BarcodeFormatCommonOneDConfiguration()

    /**
     * Used when no formats are given, both by the primary constructor default and when the map has
     * no "formats" key.
     */
    private val defaultFormats: List<BarcodeFormat> = listOf(
      BarcodeFormat.CODABAR,
      BarcodeFormat.CODE_11,
      BarcodeFormat.CODE_25,
      BarcodeFormat.CODE_32,
      BarcodeFormat.CODE_39,
      BarcodeFormat.CODE_93,
      BarcodeFormat.CODE_128,
      BarcodeFormat.DATABAR,
      BarcodeFormat.DATABAR_EXPANDED,
      BarcodeFormat.DATABAR_LIMITED,
      BarcodeFormat.EAN_8,
      BarcodeFormat.EAN_13,
      BarcodeFormat.IATA_2_OF_5,
      BarcodeFormat.INDUSTRIAL_2_OF_5,
      BarcodeFormat.ITF,
      BarcodeFormat.MSI_PLESSEY,
      BarcodeFormat.PHARMA_CODE,
      BarcodeFormat.PZN_7,
      BarcodeFormat.PZN_8,
      BarcodeFormat.UPC_A,
      BarcodeFormat.UPC_E)
  }

}

package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlin.jvm.JvmField
import org.json.JSONObject

/**
 * Configuration for barcode format DATA_BAR_LIMITED.
 */
data class BarcodeFormatDataBarLimitedConfiguration(
	/**
	 * The regex to filter the scanned barcode value.
	 */
	override var regexFilter: String = "",
	/**
	 * The minimum size score that barcode should have.
	 * The score ranges from 0 to 1 range. The higher the score the larger the size of barcode must be to be accepted as recognized.
	 */
	override var minimumSizeScore: Double = 0.0,
	/**
	 * Enables that even just one Quiet Zone with a size >= [minimum1DQuietZoneSize] alone can be enough.
	 */
	override var addAdditionalQuietZone: Boolean = false,
	/**
	 * The minimum Quiet Zone size can be reduced on demand for barcodes with several Quiet Zones on both sides.
	 * At the moment this setting is only relevant for 1D barcodes.
	 * The value is a percentage value of the X-dimension.
	 */
	override var minimum1DQuietZoneSize: Int = 6,
	/**
	 * The minimum number of frames with equal recognition results that must be detected in sequence
	 * before reporting the recognition result to your app.
	 * A higher number increases the reliability of the recognition but decreases the recognition speed.
	 *
	 * You shouldn't specify this property for more than one barcode format, otherwise the recognition speed will be decreased.
	 * Preferably you should set this property only for a single barcode type that you expect later in the scanning process.
	 */
	override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
	/**
	 * Mode for 1D barcode "confirmation scanning".
	 * This mode should only be used in special cases where the user is going to be really close to the
	 * barcode.
	 * In all other situations, especially when the user can vary the camera focus, the extended scanning should be avoided.
	 *
	 * This extended feature allows the SDK to "confirm" scanned barcodes by scanning additional frames. This aims to minimize
	 * misread 1D barcodes in certain scanning conditions that can potentially arise when the user attempts to scan barcodes that are
	 * located very close to the device.
	 */
	override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
	var gs1Handling: Gs1Handling = Gs1Handling.PARSE
) : BarcodeFormatOneDConfigurationBase(), Parcelable {
    /**
     * @hide Nested Constructor
     */
    constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
		minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
		addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
		minimum1DQuietZoneSize = if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
		minimumNumberOfRequiredFramesWithEqualRecognitionResult = if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
		oneDConfirmationMode = if (source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,
		gs1Handling = if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE
    )

    /**
     * @hide Nested Constructor from JSON
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Fixed type name, the same string that toJson puts under "_type".
     */
    override val _type: String = "BarcodeFormatDataBarLimitedConfiguration"

    /**
     * Combines every constructor field with the usual 31 multiplier, so two configurations that
     * compare equal get the same hash. A field added to the constructor must be added here as
     * well.
     */
    override fun hashCode(): Int {
        var result = regexFilter.hashCode()
        result = 31 * result + minimumSizeScore.hashCode()
        result = 31 * result + addAdditionalQuietZone.hashCode()
        result = 31 * result + minimum1DQuietZoneSize.hashCode()
        result = 31 * result + minimumNumberOfRequiredFramesWithEqualRecognitionResult.hashCode()
        result = 31 * result + oneDConfirmationMode.hashCode()
        result = 31 * result + gs1Handling.hashCode()
        return result
    }

    /**
     * Lets callers that only know the base type get a copy of the concrete type.
     */
    override fun clone(): BarcodeFormatOneDConfigurationBase {
        return this.cloneConfiguration()
    }

    /**
     * Builds a new instance from the current field values. The copy is shallow, but every field is
     * a String, a primitive or an enum.
     */
    fun cloneConfiguration(): BarcodeFormatDataBarLimitedConfiguration {
        return BarcodeFormatDataBarLimitedConfiguration(
            regexFilter,
            minimumSizeScore,
            addAdditionalQuietZone,
            minimum1DQuietZoneSize,
            minimumNumberOfRequiredFramesWithEqualRecognitionResult,
            oneDConfirmationMode,
            gs1Handling
        )
    }

    /**
     * The config argument is not used; every field is always written.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        // The type tag written here matches _type, so a reader can tell which format configuration
        // the object holds.
        json.put("_type", "BarcodeFormatDataBarLimitedConfiguration")
        json.put("regexFilter", regexFilter)
        json.put("minimumSizeScore", minimumSizeScore)
        json.put("addAdditionalQuietZone", addAdditionalQuietZone)
        json.put("minimum1DQuietZoneSize", minimum1DQuietZoneSize)
        json.put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", minimumNumberOfRequiredFramesWithEqualRecognitionResult)
        // Enums are written through their own toJson, not by name, so the map constructor must
        // decode them with the matching fromJson.
        json.put("oneDConfirmationMode", oneDConfirmationMode.toJson())
        json.put("gs1Handling", gs1Handling.toJson())
        return json
    }

    companion object {
        @JvmStatic
        fun default(): BarcodeFormatDataBarLimitedConfiguration {
            // Same as calling the no-argument constructor, so the parameter defaults apply: quiet
            // zone 6, one frame, THOROUGH, PARSE.
            return BarcodeFormatDataBarLimitedConfiguration()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeFormatDataBarLimitedConfiguration> = object : Parcelable.Creator<BarcodeFormatDataBarLimitedConfiguration> {
            // Reads mirror writeToParcel one for one. Enums travel by name, so renaming a constant
            // breaks parcels written before the rename, and valueOf throws on an unknown name.
            override fun createFromParcel(source: Parcel) = BarcodeFormatDataBarLimitedConfiguration(
                source.readString()!!,
                source.readDouble(),
                source.readInt() != 0,
				source.readInt(),
				source.readInt(),
                OneDConfirmationMode.valueOf(source.readString()!!),
                Gs1Handling.valueOf(source.readString()!!)
            )

            // Required by Parcelable.Creator; the array holds only nulls.
            override fun newArray(size: Int) = arrayOfNulls<BarcodeFormatDataBarLimitedConfiguration>(size)
        }

    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    override fun describeContents(): Int = 0

    /**
     * Field order here must match the read order in createFromParcel exactly, since Parcel data is
     * positional; inserting or reordering a write shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(regexFilter)
		writeDouble(minimumSizeScore)
		// A Boolean is stored as an Int, 1 for true and 0 for false; the reader treats any nonzero
		// value as true.
		writeInt(if (addAdditionalQuietZone) 1 else 0)
		writeInt(minimum1DQuietZoneSize)
		writeInt(minimumNumberOfRequiredFramesWithEqualRecognitionResult)
		writeString(oneDConfirmationMode.name)
		writeString(gs1Handling.name)
    }
}

/*
 * Mutable scanner options that are built from defaults, from a Map or from a JSONObject, written
 * back out with toJson, and passed between components as a Parcelable. JSON uses named keys, while
 * the Parcel form depends only on field order, so writeToParcel and Creator.createFromParcel must
 * list the fields in the same sequence. clone also copies the nested accumulation config, which a
 * plain data-class copy would share.
 */
package io.gallero.sdk.creditcard

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ProcessingMode
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.frameaccumulation.ResultAccumulationConfiguration
import org.json.JSONObject

data class CreditCardScannerConfiguration(

    var useDocumentDetector: Boolean = true,

    var requireExpiryDate: Boolean = true,

    var requireCardholderName: Boolean = true,

    var resultAccumulationConfig: ResultAccumulationConfiguration = ResultAccumulationConfiguration(),

    var returnCreditCardImage: Boolean = false,

    var processingMode: ProcessingMode = ProcessingMode.AUTO,

) : Parcelable {

    /**
     * Each missing key falls back to the primary constructor's default, so {"requireExpiryDate":
     * false} gives false there and true, true, false and AUTO for the rest. A key that is present
     * but holds null or a different type throws on the cast.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        useDocumentDetector = if (source.containsKey("useDocumentDetector")) source["useDocumentDetector"] as Boolean else true,
        requireExpiryDate = if (source.containsKey("requireExpiryDate")) source["requireExpiryDate"] as Boolean else true,
        requireCardholderName = if (source.containsKey("requireCardholderName")) source["requireCardholderName"] as Boolean else true,
        resultAccumulationConfig = if (source.containsKey("resultAccumulationConfig"))
            ResultAccumulationConfiguration(source["resultAccumulationConfig"] as Map<String, Any?>)
        else ResultAccumulationConfiguration(),
        returnCreditCardImage = if (source.containsKey("returnCreditCardImage")) source["returnCreditCardImage"] as Boolean else false,
        processingMode = if (source.containsKey("processingMode"))
            ProcessingMode.fromJson(source["processingMode"] as String)
        else ProcessingMode.AUTO
    )

    /**
     * The JSON is flattened with toMap, and the Map constructor's key and default rules then
     * apply.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * copy alone would reuse the same resultAccumulationConfig instance, so its own clone is
     * called in its place.
     */
    fun clone() = copy(resultAccumulationConfig = resultAccumulationConfig.clone())

    /**
     * Writes the same keys the Map constructor reads; config is used only by the nested
     * accumulation config's toJson.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("useDocumentDetector", useDocumentDetector)
            put("requireExpiryDate", requireExpiryDate)
            put("requireCardholderName", requireCardholderName)
            put("resultAccumulationConfig", resultAccumulationConfig.toJson(config))
            put("returnCreditCardImage", returnCreditCardImage)
            put("processingMode", processingMode.toJson())
        }
    }

    override fun describeContents() = 0
    /**
     * Booleans go in as ints 1 and 0, and createFromParcel reads them back in this exact order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (useDocumentDetector) 1 else 0)
        dest.writeInt(if (requireExpiryDate) 1 else 0)
        dest.writeInt(if (requireCardholderName) 1 else 0)
        dest.writeParcelable(resultAccumulationConfig, flags)
        dest.writeInt(if (returnCreditCardImage) 1 else 0)
        // The enum is stored by constant name, while JSON uses toJson; valueOf on reading throws
        // for a name with no matching constant.
        dest.writeString(processingMode.name)
    }

    class Creator : Parcelable.Creator<CreditCardScannerConfiguration> {
        /**
         * Any nonzero int reads as true; the !! calls throw if the nested config or the mode
         * string comes back null.
         */
        override fun createFromParcel(parcel: Parcel) = CreditCardScannerConfiguration(
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readParcelable(CreditCardScannerConfiguration::class.java.classLoader)!!,
            parcel.readInt() != 0,
            parcel.readString()!!.let { ProcessingMode.valueOf(it) }
        )

        override fun newArray(size: Int) = arrayOfNulls<CreditCardScannerConfiguration>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreditCardScannerConfiguration> = Creator()

        @JvmStatic
        fun default() = CreditCardScannerConfiguration()
    }
}

/*
 * Pairs a text-pattern scanner result with a VIN barcode result and converts the pair between a
 * string-keyed map or JSONObject, JSON output and an Android Parcel. Both entries are required
 * when reading from a map, and the parcel write and read orders must match.
 */
package io.gallero.sdk.ui_v2.vin.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.textpattern.TextPatternScannerResult
import io.gallero.sdk.vin.VinBarcodeResult
import org.json.JSONObject

data class VinScannerUiResult (
  val textResult: TextPatternScannerResult,
  val barcodeResult: VinBarcodeResult,
) : Parcelable {

  /**
   * getValue throws NoSuchElementException when "textResult" or "barcodeResult" is missing, and
   * each value must be a nested map or the cast throws.
   */
  constructor(source: Map<String, Any?>) : this(
      textResult = TextPatternScannerResult(source.getValue("textResult") as Map<String, Any?>),
      barcodeResult = VinBarcodeResult(source.getValue("barcodeResult") as Map<String, Any?>),
  )

  constructor(json: JSONObject) : this(json.toMap())

  fun deepCopy(): VinScannerUiResult = VinScannerUiResult(
      textResult = textResult.deepCopy(),
      barcodeResult = barcodeResult.clone(),
  )

  /**
   * Writes under the same two keys the map constructor reads, passing the config on to both nested
   * results.
   */
  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
    put("textResult", textResult.toJson(config))
    put("barcodeResult", barcodeResult.toJson(config))
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * The text result goes first because createFromParcel reads it first; swapping one side breaks
   * the read.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeParcelable(textResult, flags)
    dest.writeParcelable(barcodeResult, flags)
  }

      companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VinScannerUiResult> = Creator()
    }

    class Creator : Parcelable.Creator<VinScannerUiResult> {
        /**
         * A null read for either field makes the !! throw.
         */
        override fun createFromParcel(parcel: Parcel): VinScannerUiResult {
            return VinScannerUiResult(
                textResult = parcel.readParcelable(VinScannerUiResult::class.java.classLoader)!!,
                barcodeResult = parcel.readParcelable(VinScannerUiResult::class.java.classLoader)!!,
            )
        }

        override fun newArray(size: Int): Array<VinScannerUiResult?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Pairs a text-pattern OCR result with barcode information for one VIN scan. It can be built from
 * a map or a JSONObject and turned back into JSON.
 */
package io.gallero.sdk.vin

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.textpattern.TextPatternScannerResult
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/** A VIN scanning result object. **/
@Parcelize
data class VinScannerResult(
  /**
   * Existing scanning result from [TextPatternScanner].
   */
  val textResult: TextPatternScannerResult,
  /**
   * Barcode scanning information.
   */
  val barcodeResult: VinBarcodeResult
) : Parcelable {

  /**
   * getValue throws if either key is missing, and each value must already be a map for the nested
   * constructors.
   */
  constructor(source: Map<String, Any?>) : this(
    TextPatternScannerResult(source.getValue("textResult") as Map<String, Any?>),
    VinBarcodeResult(source.getValue("barcodeResult") as Map<String, Any?>)
  )

  constructor(json: JSONObject) : this(json.toMap())

  fun copy(): VinScannerResult = copy(textResult.copy(), barcodeResult.copy())

  /**
   * Both nested results are serialized with the same config, under the keys the map constructor
   * reads.
   */
  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().also {
    it.put("textResult", textResult.toJson(config))
    it.put("barcodeResult", barcodeResult.toJson(config))
  }
}

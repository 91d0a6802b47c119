package io.gallero.sdk.vin

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/** 
 * Vin Scanner configuration object.
 * Used to configure the [VinScanner]
 **/
@Parcelize
data class VinScannerConfiguration(
  /**
   * When enabled, we optimize the text detection pipeline to work with text lines that have a
   * similar height (or Y position).
   *
   * Default is true.
   */
  var optimizeSingleLine: Boolean = true,
  /**
   * Extract VIN number from a barcode, if set to true.
   *
   * Default is false
   */
  var extractVINFromBarcode: Boolean = false,
  /**
   * Limit OCR resolution to a certain value in order to reduce peak memory usage.
   *
   * Default is 0
   */
  var ocrResolutionLimit: Int = 0,
  /**
   * Maximum number of accumulated frames required for composing fine-grained VIN result.
   *
   * Default is 3.
   */
  var maximumNumberOfAccumulatedFrames: Int = 3,
  /**
   * Minimum number of frames with equal scanning result required for composing fine-grained VIN result.
   *
   * Default is 2.
   */
  var minimumNumberOfRequiredFramesWithEqualScanningResult: Int = 2
) : Parcelable {

  /**
   * Each key falls back to the same default as the primary constructor only when it is absent. A
   * key present with null or a wrong type throws on the cast. Integer keys are read as Number, so
   * JSON doubles such as 3.0 become 3.
   */
  constructor(source: Map<String, Any?>) : this(
    if (source.containsKey("optimizeSingleLine")) source["optimizeSingleLine"] as Boolean else true,
    if (source.containsKey("extractVINFromBarcode")) source["extractVINFromBarcode"] as Boolean else false,
    if (source.containsKey("ocrResolutionLimit")) (source["ocrResolutionLimit"] as Number).toInt() else 0,
    if (source.containsKey("maximumNumberOfAccumulatedFrames")) (source["maximumNumberOfAccumulatedFrames"] as Number).toInt() else 3,
    if (source.containsKey("minimumNumberOfRequiredFramesWithEqualScanningResult")) (source["minimumNumberOfRequiredFramesWithEqualScanningResult"] as Number).toInt() else 2
  )

  /**
   * Goes through the map constructor, so the same defaults and cast rules apply.
   */
  constructor(json: JSONObject) : this(json.toMap())

  /**
   * The no-argument copy passes every field explicitly. All fields are primitives, so the result
   * shares no state with this instance.
   */
  fun copy(): VinScannerConfiguration = copy(optimizeSingleLine, extractVINFromBarcode, ocrResolutionLimit, maximumNumberOfAccumulatedFrames, minimumNumberOfRequiredFramesWithEqualScanningResult)

  /**
   * Writes the same five keys the map constructor reads, so toJson output round-trips through the
   * JSONObject constructor. The config argument is not used here.
   */
  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().also {
    it.put("optimizeSingleLine", optimizeSingleLine)
    it.put("extractVINFromBarcode", extractVINFromBarcode)
    it.put("ocrResolutionLimit", ocrResolutionLimit)
    it.put("maximumNumberOfAccumulatedFrames", maximumNumberOfAccumulatedFrames)
    it.put("minimumNumberOfRequiredFramesWithEqualScanningResult", minimumNumberOfRequiredFramesWithEqualScanningResult)
  }

  companion object {

    /**
     * Returns a new instance on each call, so callers may mutate it without affecting others.
     */
    @JvmStatic
    fun default(): VinScannerConfiguration = VinScannerConfiguration()
  }
}

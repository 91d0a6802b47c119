package io.gallero.sdk.documentscanner

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.geometry.AspectRatio
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * Tells the [DocumentScanner]
 * which type of document snaps should be accepted and how they
 * should be processed.
 */
@Parcelize
data class DocumentScannerParameters(

  /**
   * A document snap is accepted if the minimum angle in the detected quadrangle
   * is greater than this property minus 45 degrees. Must be between 0 and 90
   * degrees inclusive.
   */
  var acceptedAngleScore: Int = 75,

  /**
   * A document snap is accepted if the area of the detected quadrangle is
   * greater than the area of the image multiplied with this property value in
   * percent. Must be between 0 and 100 percent inclusive.
   */
  var acceptedSizeScore: Int = 80,

  /**
   * A document snap is accepted if the brightness threshold of the pixels inside
   * the detected quadrangle is greater than this property. Must be between 0
   * and 255 inclusive.
   */
  var acceptedBrightnessThreshold: Int = 0,

  /**
   * A document snap is accepted if the score calculated from the detected
   * quadrangle is greater than this property. Must be between 0 and 100
   * inclusive.
   */
  var acceptedAspectRatioScore: Int = 85,

  /**
   * if aspectRatios contains aspect ratios, the accepted score will be
   * calculated from the differences between the detected quadrangle and the rectangle
   * defined by the aspect ratios. If this is not the case a document snap is
   * accepted if the detected quadrangle is about a rectangle i.e. the angles
   * of the quadrangle are near 90 degrees.
   */
  var aspectRatios: List<AspectRatio> = emptyList(),

  /**
   * If true, document detector returns detection status [DocumentDetectionStatus.OK] even if inconsistency of
   * current image orientation and provided imageOrientation configuration is detected.
   *
   * Default value = false
   *
   * @see DocumentDetectionResult.documentImageOrientationMismatch
   */
  var ignoreOrientationMismatch: Boolean = false

) : Parcelable {
  companion object {
    @JvmStatic
    fun default(): DocumentScannerParameters {
      return DocumentScannerParameters()
    }
  }

  /**
   * Aspect ratios are cloned one by one, so the copy shares no AspectRatio instances with this
   * object.
   */
  fun clone(): DocumentScannerParameters {
    return DocumentScannerParameters(
      acceptedAngleScore = acceptedAngleScore,
      acceptedSizeScore = acceptedSizeScore,
      acceptedBrightnessThreshold = acceptedBrightnessThreshold,
      acceptedAspectRatioScore = acceptedAspectRatioScore,
      aspectRatios = aspectRatios.map { item -> item.clone() },
      ignoreOrientationMismatch = ignoreOrientationMismatch
    )
  }

  /**
   * Every field is always written, even when it has its default value, so the output round-trips
   * through the JSONObject constructor.
   */
  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
    val json = JSONObject()
    json.put("acceptedAngleScore", acceptedAngleScore)
    json.put("acceptedSizeScore", acceptedSizeScore)
    json.put("acceptedBrightnessThreshold", acceptedBrightnessThreshold)
    json.put("acceptedAspectRatioScore", acceptedAspectRatioScore)
    // An empty aspectRatios list is written as an empty array, not omitted.
    json.put("aspectRatios", JSONArray().apply {
      for (item in aspectRatios) {
        put(item.toJson(config))
      }
    })
    json.put("ignoreOrientationMismatch", ignoreOrientationMismatch)
    return json
  }

  /**
   * JSONObject is flattened to a map first so that both inputs share one parsing path.
   */
  constructor(json: JSONObject) : this(toMap(json))

  /**
   * Absent keys fall back to the same defaults as the primary constructor; a present key holding
   * null or a wrong type fails with a cast exception instead of defaulting.
   */
  @Suppress("UNCHECKED_CAST")
  constructor(source: Map<String, Any?>) : this(
    acceptedAngleScore = if (source.containsKey("acceptedAngleScore")) (source["acceptedAngleScore"] as Number).toInt() else 75,
    acceptedSizeScore = if (source.containsKey("acceptedSizeScore")) (source["acceptedSizeScore"] as Number).toInt() else 80,
    acceptedBrightnessThreshold = if (source.containsKey("acceptedBrightnessThreshold")) (source["acceptedBrightnessThreshold"] as Number).toInt() else 0,
    acceptedAspectRatioScore = if (source.containsKey("acceptedAspectRatioScore")) (source["acceptedAspectRatioScore"] as Number).toInt() else 85,
    aspectRatios = if (source.containsKey("aspectRatios")) (source["aspectRatios"] as List<Any?>).map { o -> AspectRatio(o as Map<String, Any?>) }.toList() else emptyList(),
    ignoreOrientationMismatch = if (source.containsKey("ignoreOrientationMismatch")) source["ignoreOrientationMismatch"] as Boolean else false
  )
}

/*
 * Pairs a document detection result with an optional cropped image reference, and converts both to
 * and from JSON objects or maps. Closing releases the cropped image at most once.
 */
package io.gallero.sdk.documentscanner

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.image.ImageRef
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class DocumentScanningResult(

    /**
     * Result of document detection
     */
    val detectionResult: DocumentDetectionResult,

    /**
     * This property contains the processed image resulting from the given document image cropped to the detected
     * quadrangle and color/binarization filters are applied (if requested).
     */
    val croppedImage: ImageRef? = null
) :AutoCloseable, Parcelable {
  /**
   * Excluded from parceling, so a copy rebuilt from a parcel starts unclosed.
   */
  @IgnoredOnParcel
  private var _closed = false

  fun clone(): DocumentScanningResult {
    return DocumentScanningResult(
      detectionResult = detectionResult.clone(),
      croppedImage = croppedImage?.let { value -> ImageRef(value.uniqueId, true) }
    )
  }

  override fun close() {
    // Later calls return early, so the cropped image is closed only once.
    if (_closed) return
    croppedImage?.close()
    _closed = true
  }

  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
    val json = JSONObject()
    json.put("detectionResult", detectionResult.toJson(config))
    // When images are not serialized, the key is left out, and the map constructor then reads it
    // as a null image.
    if (config.serializeImages) {
      json.put("croppedImage", if (croppedImage != null) croppedImage!!.toJson(config.imageSerializationMode) else JSONObject.NULL)
    }
    return json
  }

  constructor(json: JSONObject): this(toMap(json))

  /**
   * getValue throws if detectionResult is missing; a missing or JSON-null croppedImage yields
   * null.
   */
  @Suppress("UNCHECKED_CAST")
  constructor(source: Map<String, Any?>): this(
    detectionResult = DocumentDetectionResult(source.getValue("detectionResult") as Map<String, Any?>),
    croppedImage = if (source.containsKey("croppedImage") && source["croppedImage"] != JSONObject.NULL) ImageRef.fromJson(source["croppedImage"] as Map<String, Any>) else null,
  )
}

/*
 * Bundles a snapped original image with an optional document detection result and an optional
 * document image. toJson writes both images in REFERENCE serialisation mode and leaves out the
 * keys of absent optional parts instead of writing null values.
 */
package io.gallero.sdk.flutter.camera.detectorWrappers

import io.gallero.sdk.common.ImageSerializationMode
import io.gallero.sdk.documentscanner.DocumentDetectionResult
import io.gallero.sdk.image.ImageRef

import org.json.JSONObject

data class SnappedDocumentResult(
    val originalImage: ImageRef,
    val documentDetectionResult: DocumentDetectionResult? = null,
    val documentImage: ImageRef? = null
) {

    fun toJson(): JSONObject {
        val jsonObj = JSONObject()

        jsonObj.put("originalImage", originalImage.toJson(ImageSerializationMode.REFERENCE))

        documentDetectionResult?.let {
            jsonObj.put("documentDetectionResult", it.toJson())
        }

        documentImage?.let {
            jsonObj.put("documentImage", it.toJson(ImageSerializationMode.REFERENCE))
        }

        return jsonObj
    }
}

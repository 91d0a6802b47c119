package io.gallero.sdk.barcode

import android.graphics.Point
import android.graphics.PointF
import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ByteArrayJson
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.common.toBase64
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.image.ImageRef

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import org.json.JSONArray
import org.json.JSONObject

/**
 * A recognized Barcode or MRZ result with all associated meta info.
 *
 * @property format The format of the recognized barcode or MRZ.
 * @property text A textual representation of what the barcode encodes.
 * @property rawBytes A binary array of raw bytes that represents the data encoded within the
 * barcode. This can contain ASCII characters or non-printable binary data.
 * @property rawBytesEncodings Contains a list of RangeEncoding items that specifies different
 * encodings for different ranges of the rawBytes.
 * @property structuredAppendInfo Optional information about barcodes with Structured Append mode.
 * @property quad The original corners of the quadrilateral (continuous rectangular block of
 * pixels enclosing the object) that encloses the barcode or MRZ.
 * @property quadNormalized The original corners of the quadrilateral (continuous rectangular block
 * of pixels enclosing the barcode or MRZ normalized to [0, 1] range.
 * @property extendedQuad The original corners of the extended quadrilateral (continuous rectangular
 * block of pixels enclosing the barcode or MRZ and, if detectable, its GUI picture(s), if any)
 * that encloses the barcode or MRZ.
 * @property extendedQuadNormalized The corners of the extended quadrilateral normalized to [0, 1] range.
 * @property isUpsideDown The value is true when the barcode or MRZ was detected within a upside
 * down image.
 * @property sourceImage Image (frame) where this barcode/mrz was found.
 * @property upcEanExtension Additional information for UPC and EAN barcodes: The
 * digits encoded in two or five digit addendum appended to the right of the barcode.
 * @property isGS1Message True if a barcode is GS1 compliant.
 * @property isGS1CompositePart True if the barcode is a composite that has two parts: itself and
 * GS1 part.
 * @property dataBarStackSize The Stack Size of the Data Bar.
 * @property sizeScore A programmatic estimate of how large the barcode image looks on a screen.
 * @property extractedDocument Presents the extracted data from the data that was encoded in the
 * barcode.
 * @property globalIndex Global index enumerating all barcodes.
 * Barcodes without assigned value will have -1.
 *
 */
@Parcelize
data class BarcodeItem(
    val format: BarcodeFormat = BarcodeFormat.NONE,
    val text: String,
    val rawBytes: ByteArray,
    val rawBytesEncodings: List<RangeEncoding>,
    val structuredAppendInfo: StructuredAppendInfo?,
    val quad: List<Point>,
    val quadNormalized: List<PointF>,
    val extendedQuad: List<Point>,
    val extendedQuadNormalized: List<PointF>,
    val isUpsideDown: Boolean = false,
    val sourceImage: ImageRef? = null,
    val upcEanExtension: String,
    val isGS1Message: Boolean = false,
    val isGS1CompositePart: Boolean = false,
    val dataBarStackSize: Int = 1,
    val sizeScore: Double = 0.0,
    val extractedDocument: GenericDocument?,
    val globalIndex: Int = -1
) : AutoCloseable, Parcelable {
    /**
     * Marked so Parcelize skips it. An item restored from a Parcel always starts open. Because it
     * sits in the class body, it is also not part of equals, hashCode or copy.
     */
    @IgnoredOnParcel
    private var _closed = false

    /**
     * Converts the JSON object to a map and reuses the map constructor, so both paths apply the
     * same required and optional key rules.
     */
    constructor(json: JSONObject) : this(json.toMap())
    /**
     * Keys read with getValue are required, and a missing one throws NoSuchElementException. Keys
     * checked with contains are optional and fall back to the same defaults as the primary
     * constructor. A value of the wrong type fails its cast with ClassCastException.
     */
    constructor(source: Map<String, Any?>) : this(
        format = if (source.contains("format")) BarcodeFormat.fromJson(source["format"] as String) else BarcodeFormat.NONE,
        text = source.getValue("text") as String,
        rawBytes = ByteArrayJson.fromBase64(source.getValue("rawBytes") as String),
        rawBytesEncodings = (source.getValue("rawBytesEncodings") as List<Map<String, Any?>>).map { RangeEncoding(it) }.toMutableList(),
        structuredAppendInfo = when (source.getValue("structuredAppendInfo")) {
            // JSONObject.NULL maps to Kotlin null. The key itself must still be present, because
            // getValue throws on a missing key.
            JSONObject.NULL -> null
            else -> StructuredAppendInfo(source.getValue("structuredAppendInfo") as Map<String, Any?>)
        },
        quad = (source.getValue("quad") as List<Map<String, Any?>>).map { Point((it["x"] as Number).toInt(), (it["y"] as Number).toInt()) }.toMutableList(),
        quadNormalized = (source.getValue("quadNormalized") as List<Map<String, Any?>>).map { PointF((it["x"] as Number).toFloat(), (it["y"] as Number).toFloat()) }.toMutableList(),
        extendedQuad = (source.getValue("extendedQuad") as List<Map<String, Any?>>).map { Point((it["x"] as Number).toInt(), (it["y"] as Number).toInt()) }.toMutableList(),
        extendedQuadNormalized = (source.getValue("extendedQuadNormalized") as List<Map<String, Any?>>).map { PointF((it["x"] as Number).toFloat(), (it["y"] as Number).toFloat()) }.toMutableList(),
        isUpsideDown = if (source.contains("isUpsideDown")) source["isUpsideDown"] as Boolean else false,
        sourceImage = if (source.contains("sourceImage") && source["sourceImage"] != JSONObject.NULL) ImageRef.fromJson(source["sourceImage"] as Map<String, Any>) else null,
        upcEanExtension = source.getValue("upcEanExtension") as String,
        isGS1Message = if (source.contains("isGS1Message")) source["isGS1Message"] as Boolean else false,
        isGS1CompositePart = if (source.contains("isGS1CompositePart")) source["isGS1CompositePart"] as Boolean else false,
        dataBarStackSize = if (source.contains("dataBarStackSize")) (source["dataBarStackSize"] as Number).toInt() else 1,
        sizeScore = if (source.contains("sizeScore")) (source["sizeScore"] as Number).toDouble() else 0.0,
        extractedDocument = when (source.getValue("extractedDocument")) {
            // Same rule as structuredAppendInfo: the key is required, but an explicit JSON null
            // gives null.
            JSONObject.NULL -> null
            else -> GenericDocument(source.getValue("extractedDocument") as Map<String, Any?>)
        },
        globalIndex = if (source.contains("globalIndex")) (source["globalIndex"] as Number).toInt() else -1,
    )

    /**
     * Releases the image and document this item holds. Call once per instance, including for each
     * clone.
     */
    override fun close() {
        // Makes close idempotent, so a second call does not close sourceImage or extractedDocument
        // again.
        if (_closed) return
        sourceImage?.close()
        extractedDocument?.close()
        // Set only after both closes return. If either close throws, the flag stays false and a
        // later call tries both again.
        _closed = true
    }

    /**
     * Builds a deep copy, unlike the generated copy(), which would share rawBytes, the point lists
     * and the closeable members. The clone gets its own ImageRef built from the same uniqueId and
     * a cloned document. It must be closed on its own, and closing either item leaves the other's
     * members untouched.
     */
    fun clone(): BarcodeItem = BarcodeItem(
        format = format,
        text = text,
        rawBytes = rawBytes.copyOf(),
        rawBytesEncodings = rawBytesEncodings.map { it.clone() },
        structuredAppendInfo = structuredAppendInfo?.clone(),
        quad = quad.map { Point(it) },
        quadNormalized = quadNormalized.map { PointF(it.x, it.y) },
        extendedQuad = extendedQuad.map { Point(it) },
        extendedQuadNormalized = extendedQuadNormalized.map { PointF(it.x, it.y) },
        isUpsideDown = isUpsideDown,
        sourceImage = sourceImage?.let { ImageRef(it.uniqueId, true) },
        upcEanExtension = upcEanExtension,
        isGS1Message = isGS1Message,
        isGS1CompositePart = isGS1CompositePart,
        dataBarStackSize = dataBarStackSize,
        sizeScore = sizeScore,
        extractedDocument = extractedDocument?.clone(),
        globalIndex = globalIndex,
    )

    /**
     * Emits the same keys the map constructor reads, so toJson followed by BarcodeItem(JSONObject)
     * rebuilds an equal-valued item. The exceptions are sourceImage when images are not
     * serialized, and rawBytes, which compares by reference in the generated equals.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject()
        .put("format", format.toJson())
        .put("text", text)
        .put("rawBytes", rawBytes.toBase64())
        .put("rawBytesEncodings", JSONArray().apply { rawBytesEncodings.forEach { put(it.toJson(config)) } })
        .put("structuredAppendInfo", structuredAppendInfo?.toJson(config) ?: JSONObject.NULL)
        .put("quad", JSONArray().apply { quad.forEach { put(JSONObject().put("x", it.x).put("y", it.y)) } })
        .put("quadNormalized", JSONArray().apply { quadNormalized.forEach { put(JSONObject().put("x", it.x).put("y", it.y)) } })
        .put("extendedQuad", JSONArray().apply { extendedQuad.forEach { put(JSONObject().put("x", it.x).put("y", it.y)) } })
        .put("extendedQuadNormalized", JSONArray().apply { extendedQuadNormalized.forEach { put(JSONObject().put("x", it.x).put("y", it.y)) } })
        .put("isUpsideDown", isUpsideDown)
        .apply {
            // When images are not serialized, the sourceImage key is omitted entirely rather than
            // written as null. The map constructor treats a missing key as null, so a round trip
            // drops the image.
            if (config.serializeImages) {
                // A null image is written as JSONObject.NULL. The map constructor checks for that
                // value and reads it back as null.
                put("sourceImage", sourceImage?.toJson(config.imageSerializationMode) ?: JSONObject.NULL)
            }
        }
        .put("upcEanExtension", upcEanExtension)
        .put("isGS1Message", isGS1Message)
        .put("isGS1CompositePart", isGS1CompositePart)
        .put("dataBarStackSize", dataBarStackSize)
        .put("sizeScore", sizeScore)
        .put("extractedDocument", extractedDocument?.toJson(config) ?: JSONObject.NULL)
        .put("globalIndex", globalIndex)
}

/**
 * The extension is added after a single space only when it is non-empty, so "012345" with "12"
 * becomes "012345 12".
 */
val BarcodeItem.textWithExtension: String
    get() = if (upcEanExtension.isNotEmpty()) "$text $upcEanExtension" else text

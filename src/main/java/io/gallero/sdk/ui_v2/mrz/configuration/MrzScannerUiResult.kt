package io.gallero.sdk.ui_v2.mrz.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.genericdocument.GenericDocument
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Represents the result of an MRZ scanning operation through the UI.
 *
 * This class encapsulates the output from the MRZ scanning UI, including
 * the raw MRZ data string and parsed structured data. It implements
 * [AutoCloseable] so that the contained document can be closed when the
 * result is no longer needed.
 */
@Parcelize
data class MrzScannerUiResult(
    /**
     * The raw MRZ data string as detected by the scanner.
     */
    val rawMRZ: String,
    /**
     * The parsed MRZ document containing structured information.
     *
     * May be null.
     */
    val mrzDocument: GenericDocument?
) : AutoCloseable, Parcelable {
    /**
     * Excluded from parceling, so an instance rebuilt from a Parcel starts as not closed even if
     * the sender had already closed its copy.
     */
    @IgnoredOnParcel
    private var _closed: Boolean = false

    /**
     * Creates a MrzScannerUiResult from a map representation.
     *
     * Recreates the nested [GenericDocument] unless the entry is [JSONObject.NULL].
     *
     * @param source Map containing the MRZ scan result
     */
    constructor(source: Map<String, Any?>) : this(
        rawMRZ = source.getValue("rawMRZ") as String,
        mrzDocument = if (source.getValue("mrzDocument") != JSONObject.NULL) source.getValue("mrzDocument").let {
            // Any non-NULL entry is cast to a map. A missing key throws from getValue rather than
            // producing null, so both keys must be present.
            GenericDocument(it as Map<String, Any?>)
        } else null
    )

    /**
     * Constructs a MrzScannerUiResult from a JSONObject.
     *
     * @param json JSONObject containing the serialized result with rawMRZ and mrzDocument fields
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * The document is cloned rather than shared, so closing the clone leaves this result's
     * document open and the reverse.
     */
    fun clone(): MrzScannerUiResult = MrzScannerUiResult(
        rawMRZ = this.rawMRZ,
        mrzDocument = this.mrzDocument?.clone(),
    )

    /**
     * Closing is idempotent: later calls return at once and never close the document twice.
     */
    override fun close() {
        if (this._closed) return
        // A null document leaves nothing to release, but the result is still marked closed.
        this.mrzDocument?.close()
        this._closed = true
    }

    /**
     * A null document is written as JSONObject.NULL, not omitted, because the map constructor
     * requires the key and checks for that sentinel.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("rawMRZ", this@MrzScannerUiResult.rawMRZ)
        put("mrzDocument", this@MrzScannerUiResult.mrzDocument?.toJson(config) ?: JSONObject.NULL)
    }
}

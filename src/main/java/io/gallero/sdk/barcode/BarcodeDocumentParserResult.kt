package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.genericdocument.GenericDocument
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class BarcodeDocumentParserResult(val success: Boolean, val parsedDocument: GenericDocument?) :
        AutoCloseable, Parcelable {

    /**
     * Both keys must exist or getValue throws; a JSON null for parsedDocument becomes a Kotlin
     * null.
     */
    constructor(source: Map<String, Any?>) : this(
        source.getValue("success") as Boolean,
        if (source.getValue("parsedDocument") != JSONObject.NULL) GenericDocument(source.getValue("parsedDocument") as Map<String, Any?>) else null
    ) {
    }

    constructor(json: JSONObject) : this(toMap(json)) {
    }

    /*
     * Tracks whether close() has already run, so the parsed document is closed only once.
     *
     * This field must be private and set only internally by the close() function.
     */
    @IgnoredOnParcel
    private var _closed = false

    /*
     * Closes the parsed document. Does nothing if the instance is already closed; otherwise it
     * sets the "closed" status to true to prevent further calls.
     */
    override fun close() {
        // Makes close idempotent so a second call never closes the document twice.
        if (_closed) return

        parsedDocument?.close()

        _closed = true
    }

    /**
     * The document is cloned as well, so closing the copy leaves this instance's document open.
     */
    fun clone(): BarcodeDocumentParserResult {
        return BarcodeDocumentParserResult(
            this.success,
            this.parsedDocument?.clone()
        )
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("success", success)
        // Uses JSONObject.NULL instead of omitting the key, so the map constructor's getValue
        // still finds it.
        json.put("parsedDocument", parsedDocument?.toJson(config) ?: JSONObject.NULL)
        return json
    }

}

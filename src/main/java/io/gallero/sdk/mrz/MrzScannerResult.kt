/*
 * Holds the outcome of an MRZ scan: a success flag, the raw MRZ string and an optional
 * GenericDocument. It converts between three forms: a map or JSONObject read by the secondary
 * constructors, the JSONObject written by toJson, and an Android Parcel written by writeToParcel
 * and read back by CREATOR. The fields must be read from the parcel in the order they were
 * written. close releases the document only once.
 */
package io.gallero.sdk.mrz

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.genericdocument.GenericDocument
import org.json.JSONException
import org.json.JSONObject

/**
 * Result returned by the MrzScanner.
 *
 * @property success Whether or not the document's MRZ has been tried and successfully parsed.
 * @property rawMRZ The raw string representation of the recognized MRZ (Machine Readable Zone).
 * @property document The document parsed from the MRZ.
 */
data class MrzScannerResult(
    val success: Boolean = false,
    val rawMRZ: String,
    val document: GenericDocument?
) : Parcelable, AutoCloseable {
    /**
     * This is set by close. It is not a constructor property, so equals, copy and the parcel all
     * ignore it.
     */
    private var _closed = false

    /**
     * A missing success key yields false. The rawMRZ and document keys are required, because
     * getValue throws NoSuchElementException when either is absent. A document of JSONObject.NULL
     * becomes null, matching what toJson writes.
     */
    constructor(
        source: Map<String, Any?>
    ) : this(
        success = if (source.containsKey("success")) source["success"] as Boolean else false,
        rawMRZ = source.getValue("rawMRZ") as String,
        document =
            if (source.getValue("document") != JSONObject.NULL) {
                @Suppress("UNCHECKED_CAST")
                GenericDocument(source.getValue("document") as Map<String, Any?>)
            } else {
                null
            }
    )

    constructor(json: JSONObject) : this(
        json.toMap()
    )

    fun clone(): MrzScannerResult {
        // Only the document is cloned; rawMRZ is shared. The copy starts with _closed false even
        // when this instance is closed.
        return MrzScannerResult(success, rawMRZ, document?.clone())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Boolean is written as an int, 1 or 0. createFromParcel treats any nonzero value as
        // true.
        dest.writeInt(if (success) 1 else 0)
        dest.writeString(rawMRZ)
        dest.writeParcelable(document, flags)
    }

    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            put("success", success)
            put("rawMRZ", rawMRZ)
            // A null document is written as JSONObject.NULL, so the key is always present, as the
            // map constructor's getValue requires.
            put("document", document?.toJson(config) ?: JSONObject.NULL)
        }

    override fun close() {
        // Repeated calls return here, so the document's close runs at most once per instance.
        if (_closed) {
            return
        }
        document?.close()
        _closed = true
    }


    class Creator : Parcelable.Creator<MrzScannerResult> {
        override fun createFromParcel(parcel: Parcel): MrzScannerResult {
            return MrzScannerResult(
                success = parcel.readInt() != 0,
                rawMRZ = parcel.readString()!!,
                document = parcel.readParcelable(MrzScannerResult::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<MrzScannerResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MrzScannerResult> = Creator()
    }
}

/*
 * Holds a snapshot of licence status and moves it between a string-keyed map or JSONObject, a
 * JSONObject built by toJson, and an Android Parcel. The map constructor and toJson use the same
 * key names, including the nested list of DeviceDeregistrationError entries. Those entries rely on
 * their own class for their map, JSON and parcel forms. Parcel writing and reading follow one
 * fixed field order that both sides must keep in step.
 */
package io.gallero.sdk.licensing

import android.os.Parcel
import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import org.json.JSONArray
import org.json.JSONObject

/**
 * Contains information about the current status of the Gallero SDK license.

 */
data class LicenseInfo(
    val status: LicenseStatus,
    val isValid: Boolean,
    val licenseStatusMessage: String,
    val expirationTimestamp: Double,
    val expirationDateString: String,
    val errorMessage: String,
    val onlineLicenseCheckInProgress: Boolean,
    val license: String,
    val devices: Int? = null,
    val nextOnlineLicenseCheckInMs: Double,
    val deviceDeregistationErrors: List<DeviceDeregistrationError>
): Parcelable {
    /**
     * Each required key must exist or getValue throws, and a value of the wrong type throws
     * ClassCastException. A status name outside LicenseStatus makes valueOf throw. Only devices is
     * optional: a missing key or JSONObject.NULL gives null. List entries are cast to Map, so
     * nested objects must already arrive as maps.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source : Map<String, Any?>) : this(
        LicenseStatus.fromJson(source.getValue("status") as String),
        source.getValue("isValid") as Boolean,
        source.getValue("licenseStatusMessage") as String,
        (source.getValue("expirationTimestamp") as Number).toDouble(),
        source.getValue("expirationDateString") as String,
        source.getValue("errorMessage") as String,
        source.getValue("onlineLicenseCheckInProgress") as Boolean,
        source.getValue("license") as String,
        if (source.containsKey("devices") && source["devices"] != JSONObject.NULL) (source["devices"] as Number).toInt() else null,
        (source.getValue("nextOnlineLicenseCheckInMs") as Number).toDouble(),
        (source.getValue("deviceDeregistationErrors") as List<Any?>).map { DeviceDeregistrationError(it as Map<String, Any?>) }.toList()
    )

    constructor(json: JSONObject) : this(toMap(json))


    /**
     * The error list is rebuilt by cloning each entry, so the copy shares no
     * DeviceDeregistrationError instances with this object. All other fields are copied as they
     * are.
     */
    fun clone(): LicenseInfo =
        LicenseInfo(
            status = status,
            isValid = isValid,
            licenseStatusMessage = licenseStatusMessage,
            expirationTimestamp = expirationTimestamp,
            expirationDateString = expirationDateString,
            errorMessage = errorMessage,
            onlineLicenseCheckInProgress = onlineLicenseCheckInProgress,
            license = license,
            devices = devices,
            nextOnlineLicenseCheckInMs = nextOnlineLicenseCheckInMs,
            deviceDeregistationErrors = deviceDeregistationErrors.map { it.clone() }.toList()
        )


    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("status", status.toJson())
        put("isValid", isValid)
        put("licenseStatusMessage", licenseStatusMessage)
        put("expirationTimestamp", expirationTimestamp)
        put("expirationDateString", expirationDateString)
        put("errorMessage", errorMessage)
        put("onlineLicenseCheckInProgress", onlineLicenseCheckInProgress)
        put("license", license)
        // A null devices value is written as JSONObject.NULL, so the key is still present and
        // matches the NULL check in the map constructor.
        put("devices", devices ?: JSONObject.NULL)
        put("nextOnlineLicenseCheckInMs", nextOnlineLicenseCheckInMs)
        put("deviceDeregistationErrors", JSONArray().apply {
                deviceDeregistationErrors.forEach { put(it.toJson(config)) }
            })

    }


    /** @suppress */
    override fun describeContents(): Int = 0

    /** @suppress */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(status.name)
        // Booleans are written as ints, 1 or 0, and the reader treats any non-zero value as true.
        dest.writeInt(if (isValid) 1 else 0)
        dest.writeString(licenseStatusMessage)
        dest.writeDouble(expirationTimestamp)
        dest.writeString(expirationDateString)
        dest.writeString(errorMessage)
        dest.writeInt(if (onlineLicenseCheckInProgress) 1 else 0)
        dest.writeString(license)
        // The nullable devices value is written as a presence flag followed by the value: null
        // writes only 0, while 3 writes 1 and then 3.
        if (devices == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(devices)
        }
        dest.writeDouble(nextOnlineLicenseCheckInMs)
        // The count is written before the entries so the reader knows how many nested records
        // follow. Each entry writes its own int and string.
        dest.writeInt(deviceDeregistationErrors.size)
        deviceDeregistationErrors.forEach { it.writeToParcel(dest, flags) }
    }

    /** @suppress */
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<LicenseInfo> = LicenseInfoCreator()
    }

    /** @suppress */
    class LicenseInfoCreator : Parcelable.Creator<LicenseInfo> {
        override fun createFromParcel(parcel: Parcel): LicenseInfo {

            // Reads must follow the order in writeToParcel exactly. A null where a string is
            // required throws at the !! check.
            val status = LicenseStatus.valueOf(parcel.readString()!!)
            val isValid = parcel.readInt() != 0
            val licenseStatusMessage = parcel.readString()!!
            val expirationTimestamp = parcel.readDouble()
            val expirationDateString = parcel.readString()!!
            val errorMessage = parcel.readString()!!
            val onlineLicenseCheckInProgress = parcel.readInt() != 0
            val license = parcel.readString()!!
            // The flag is read first, and the value is read only when the flag is non-zero, which
            // mirrors the writer.
            val devices = if (parcel.readInt() == 0) null else parcel.readInt()
            val nextOnlineLicenseCheckInMs = parcel.readDouble()
            // A count of 0 gives the empty range 1..0, so no entries are read. A count of 2 reads
            // two records back to back.
            val deviceDeregistationErrors = (1..parcel.readInt()).map { DeviceDeregistrationError.CREATOR.createFromParcel(parcel) }.toList()

            return LicenseInfo(
                status = status,
                isValid = isValid,
                licenseStatusMessage = licenseStatusMessage,
                expirationTimestamp = expirationTimestamp,
                expirationDateString = expirationDateString,
                errorMessage = errorMessage,
                onlineLicenseCheckInProgress = onlineLicenseCheckInProgress,
                license = license,
                devices = devices,
                nextOnlineLicenseCheckInMs = nextOnlineLicenseCheckInMs,
                deviceDeregistationErrors = deviceDeregistationErrors
            )
        }
        override fun newArray(size: Int): Array<LicenseInfo?> = arrayOfNulls(size)
    }
}

/** Whether the licence lets the SDK run at all; each feature is then checked on its own. */
fun isLicenseValid(licenseInfo: LicenseInfo): Boolean = licenseInfo.isValid

/*
 * Converts licence info into a Gson JsonObject, with the status turned into a string by
 * LicenseStatus.toJson.
 */
package io.gallero.sdk.flutter.utils

import com.google.gson.JsonObject
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.licensing.LicenseStatus

fun LicenseInfo.getLicenseStatusJson(): JsonObject {
    return JsonObject().apply {
        addProperty("isLicenseValid",isValid)
        // The labeled this picks the LicenseInfo receiver, since inside apply the plain this is
        // the JsonObject being built.
        addProperty("licenseStatus",this@getLicenseStatusJson.status.toJson())
        addProperty("licenseExpirationDate",this@getLicenseStatusJson.expirationTimestamp)
        addProperty("licenseStatusMessage",this@getLicenseStatusJson.licenseStatusMessage)
    }
}

/**
 * The statuses of the older licence API keep their JSON names; the newer ones go by their own name.
 */
fun LicenseStatus.toJson() : String {
    // Any status not matched here falls back to its enum constant name, while FAILURE_EXPIRED, for
    // example, becomes "Expired".
    return when(this) {
        LicenseStatus.OKAY -> "Okay"
        LicenseStatus.TRIAL -> "Trial"
        LicenseStatus.FAILURE_NOT_SET -> "NotSet"
        LicenseStatus.FAILURE_CORRUPTED -> "Corrupted"
        LicenseStatus.FAILURE_WRONG_OS -> "WrongOS"
        LicenseStatus.FAILURE_APP_ID_MISMATCH -> "AppIDMismatch"
        LicenseStatus.FAILURE_EXPIRED -> "Expired"
        else -> name
    }
}

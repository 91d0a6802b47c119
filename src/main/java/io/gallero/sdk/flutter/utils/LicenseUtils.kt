package io.gallero.sdk.flutter.utils

import licensing.LicenseInfo
import licensing.LicenseStatus
import com.google.gson.JsonObject

/**
 * Builds the license status object sent to Flutter; the expiration date is epoch milliseconds, or
 * null when unset.
 */
fun LicenseInfo.getLicenseStatusJson(): JsonObject {
    return JsonObject().apply {
        addProperty("isLicenseValid",isLicenseValid)
        addProperty("licenseStatus",this@getLicenseStatusJson.status.toJson())
        addProperty("licenseExpirationDate",this@getLicenseStatusJson.expirationDate?.time)
        addProperty("licenseStatusMessage",this@getLicenseStatusJson.statusMessage)
    }
}

/**
 * Exhaustive over the statuses, so adding a status breaks compilation until it gets a JSON name
 * here.
 */
fun LicenseStatus.toJson() : String {
    return when(this) {
        LicenseStatus.StatusOkay -> "Okay"
        LicenseStatus.StatusTrial -> "Trial"
        LicenseStatus.StatusFailureNotSet -> "NotSet"
        LicenseStatus.StatusFailureCorrupted -> "Corrupted"
        LicenseStatus.StatusFailureWrongOS -> "WrongOS"
        LicenseStatus.StatusFailureAppIDMismatch -> "AppIDMismatch"
        LicenseStatus.StatusFailureExpired -> "Expired"
    }
}

package io.gallero.sdk_wrapper.operations.license

import licensing.LicenseInfo
import licensing.LicenseStatus
import androidx.annotation.Keep
import io.gallero.sdk_wrapper.SBWrapper
import java.util.Date

@Keep
data class SBLicenseInfoResult(
    val isLicenseValid: Boolean,
    val licenseStatus: LicenseStatus,
    val licenseStatusMessage: String?,
    val licenseExpirationDate: Long?
) {
    companion object {
        fun buildLicenseStatusMessage(status: LicenseStatus, expirationDate: Date?): String {
            return when (status) {
                LicenseStatus.StatusOkay -> "License is valid."
                LicenseStatus.StatusTrial -> "Trial license is active."
                // The NotSet status is reported as an ended trial period.
                LicenseStatus.StatusFailureNotSet -> "Trial period ended: provide a valid license to continue using Gallero ${SBWrapper.sdkType}."
                LicenseStatus.StatusFailureCorrupted -> "Corrupted license: your Gallero ${SBWrapper.sdkType} license seems to be corrupted."
                LicenseStatus.StatusFailureAppIDMismatch -> "Application ID mismatch: your Gallero ${SBWrapper.sdkType} license is not permitted to run with this app."
                LicenseStatus.StatusFailureWrongOS -> "Operating system mismatch: your Gallero ${SBWrapper.sdkType} license is not permitted to run on this operating system."
                // With no expiration date the date part is left empty.
                LicenseStatus.StatusFailureExpired -> "License expired: your Gallero ${SBWrapper.sdkType} license has expired ${expirationDate?.toString().orEmpty()}. Please contact Gallero for renewal."
                else -> "Unknown license status."
            }
        }

        fun fromNativeLicenseInfo(licenseInfo: LicenseInfo): SBLicenseInfoResult {
            return SBLicenseInfoResult(
                licenseInfo.isValid,
                licenseInfo.status,
                licenseInfo.message.let { if (it.isNullOrBlank()) buildLicenseStatusMessage(licenseInfo.status, licenseInfo.expirationDate) else it },
                licenseInfo.expirationDate?.time
            )
        }
    }
}

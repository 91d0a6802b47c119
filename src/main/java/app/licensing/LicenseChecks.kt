/*
 * A single pass-through that hands the licence info to the SDK's isLicenseValid and returns its
 * answer unchanged.
 */
package app.licensing

import io.gallero.sdk.licensing.LicenseInfo

/**
 * The wrapper's license gate; it asks the SDK's own license rule.
 */
object LicenseChecks {
    fun isLicenseValid(licenseInfo: LicenseInfo): Boolean = io.gallero.sdk.licensing.isLicenseValid(licenseInfo)
}

package io.gallero.sdk

import io.gallero.sdk.licensing.LicenseStatus

/** Reported when the licence does not allow a feature, with the licence's status. */
class LicenseStatusError(val status: LicenseStatus) : Exception("License status: ${status.name}")

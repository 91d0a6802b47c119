package io.gallero.sdk

/** Thrown or reported when the licence does not allow a feature; the message tells the licence status. */
class LicenseException(message: String) : Exception(message)

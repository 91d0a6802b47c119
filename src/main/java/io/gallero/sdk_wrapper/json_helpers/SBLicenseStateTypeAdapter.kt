/*
 * Writes license state enum values with any StatusFailure text removed, or else any Status text
 * removed, so StatusFailureX is written as X; null values stay null.
 */
package io.gallero.sdk_wrapper.json_helpers

import java.lang.Class

class SBLicenseStateTypeAdapter<T>(enumClass: Class<in T>) :
    SBGenericEnumTypeAdapter<T>(enumClass) {

    override fun modifyEnumValueToWrite(value: T): String? =
        value?.toString()?.let {
            when {
                it.contains("StatusFailure") -> {
                    it.replace("StatusFailure", "")
                }
                it.contains("Status") -> {
                    it.replace("Status", "")
                }
                else -> {
                    it
                }
            }
        }
}

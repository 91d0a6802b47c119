/*
 * Lists the possible validation outcomes for a field and maps each to and from its constant name
 * for JSON.
 */
package io.gallero.sdk.genericdocument

import androidx.annotation.Keep
import androidx.annotation.RestrictTo

@Keep
enum class FieldValidationStatus {
    INVALID,
    OBSTRUCTED,
    NONE,
    CONFIRMED,
    INFERRED,
    VALID,
    IGNORED,
    ;

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun toJson(): String = name

    companion object {

        /**
         * valueOf is exact and case-sensitive, so any string other than a constant name, such as
         * "valid", throws IllegalArgumentException.
         */
        @JvmStatic
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        fun fromJson(json: String): FieldValidationStatus = valueOf(json)
    }
}

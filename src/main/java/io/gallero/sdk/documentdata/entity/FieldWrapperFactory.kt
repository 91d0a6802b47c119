package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.Field
import io.gallero.sdk.genericdocument.FieldWrapper

/**
 * Builds FieldWrapper instances for required fields.
 */
object FieldWrapperFactory {
    // Throws NullPointerException when the first field is missing.
    fun createFieldWrapper(field: Field?, fail: Field?): FieldWrapper {
        // Evaluated only for its null check; throws before any wrapper is created.
        field!!
        return FieldWrapper(fail!!)
    }
}

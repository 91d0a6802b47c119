package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.Field
import io.gallero.sdk.genericdocument.TextFieldWrapper

/**
 * Builds TextFieldWrapper instances for required fields.
 */
object TextFieldWrapperFactory {
    // Throws NullPointerException when the first field is missing.
    fun createTextFieldWrapper(field: Field?, fail: Field?): TextFieldWrapper {
        // Evaluated only for its null check; throws before the wrapper exists.
        field!!
        return TextFieldWrapper(fail!!)
    }
}

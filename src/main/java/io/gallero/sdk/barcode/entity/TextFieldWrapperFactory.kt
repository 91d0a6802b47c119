package io.gallero.sdk.barcode.entity

import io.gallero.sdk.genericdocument.Field
import io.gallero.sdk.genericdocument.TextFieldWrapper

/**
 * Factory for creating [TextFieldWrapper] instances.
 */
abstract class TextFieldWrapperFactory {
    companion object {
        /**
         * Create a configured [TextFieldWrapper] instance.
         *
         * @param propertyField The property field of the container
         * @param container The container that stores the actual values
         */
        @JvmStatic
        fun createTextFieldWrapper(propertyField: Field?, container: Field?): TextFieldWrapper {
            // A null propertyField throws NullPointerException here, although only container is
            // passed on to the wrapper.
            propertyField!!
            return TextFieldWrapper(container!!)
        }
    }
}

/*
 * Exposes a field's type and image, read once from the field at construction.
 */
package io.gallero.sdk.genericdocument

import io.gallero.sdk.image.ImageRef

open class FieldWrapper(field: Field) {
    val type: FieldType = field.type
    val image: ImageRef? = field.image
}

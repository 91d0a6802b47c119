package io.gallero.sdk.genericdocument

/**
 * Text field representation.
 */
open class TextFieldWrapper(
        field: Field
): FieldWrapper(field) {

    /**
     * OCR result representation.
     */
    val value: OcrResult = field.value!!

    /**
     * Field validation status.
     */
    val validationStatus: FieldValidationStatus = field.validationStatus

    /**
     * True if the field is valid and false otherwise, and null if the status is NONE or IGNORED
     */
    val isValid: Boolean? = if ((field.validationStatus != FieldValidationStatus.NONE) && (field.validationStatus != FieldValidationStatus.IGNORED)) (field.validationStatus == FieldValidationStatus.VALID) || (field.validationStatus == FieldValidationStatus.INFERRED) || (field.validationStatus == FieldValidationStatus.CONFIRMED) else null

}

/*
 * Wraps a GenericDocument of type ParsedDeAddress and exposes its five address parts as text
 * fields. Every part is optional: each fieldByTypeName lookup is followed by a safe call, so a
 * missing field yields a null property rather than a failed construction. Each property is
 * resolved once, when the object is built.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.fieldByTypeName

class ParsedDeAddress(document: GenericDocument) : GenericDocumentWrapper(document) {
    object FieldNames {
        const val DISTRICT = "District"
        const val DISTRICT_ADDITION = "DistrictAddition"
        const val HOUSE_NUMBER = "HouseNumber"
        const val POSTAL_CODE = "PostalCode"
        const val STREET_NAME = "StreetName"
    }

    /**
     * Qualified keys such as "ParsedDeAddress.PostalCode", built from the normalized type, a dot
     * and the short name.
     */
    object NormalizedFieldNames {
        const val DISTRICT = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DISTRICT}"
        const val DISTRICT_ADDITION = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DISTRICT_ADDITION}"
        const val HOUSE_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.HOUSE_NUMBER}"
        const val POSTAL_CODE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.POSTAL_CODE}"
        const val STREET_NAME = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.STREET_NAME}"
    }

    companion object {
        const val DOCUMENT_TYPE = "ParsedDeAddress"
        const val DOCUMENT_NORMALIZED_TYPE = "ParsedDeAddress"
    }

    override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

    /**
     * Nullable TextFieldWrapper that is null when the document has no such field; each later
     * property is read the same way.
     */
    val district = document.fieldByTypeName(FieldNames.DISTRICT)?.let { TextFieldWrapper(it) }

    val districtAddition = document.fieldByTypeName(FieldNames.DISTRICT_ADDITION)?.let { TextFieldWrapper(it) }

    val houseNumber = document.fieldByTypeName(FieldNames.HOUSE_NUMBER)?.let { TextFieldWrapper(it) }

    val postalCode = document.fieldByTypeName(FieldNames.POSTAL_CODE)?.let { TextFieldWrapper(it) }

    val streetName = document.fieldByTypeName(FieldNames.STREET_NAME)?.let { TextFieldWrapper(it) }

}

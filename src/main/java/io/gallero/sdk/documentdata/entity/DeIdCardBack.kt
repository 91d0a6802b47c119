/*
 * Wraps a generic document of type DeIdCardBack and exposes the back-side ID card data as typed
 * properties, each looked up once by type name when the object is built. Text fields go through
 * createTextFieldWrapper, the pseudonym is wrapped directly only when present, and three child
 * documents (MRZ, parsed address, metadata) are wrapped in their own classes.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.documentdata.entity.TextFieldWrapperFactory.createTextFieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

class DeIdCardBack(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * Each lookup result is passed as both arguments to createTextFieldWrapper with no null check
     * here, so the factory decides how a missing field is handled.
     */
    val address = document.fieldByTypeName("Address").let { createTextFieldWrapper(it, it) }
    val eyeColor = document.fieldByTypeName("EyeColor").let { createTextFieldWrapper(it, it) }
    val height = document.fieldByTypeName("Height").let { createTextFieldWrapper(it, it) }
    val issueDate = document.fieldByTypeName("IssueDate").let { createTextFieldWrapper(it, it) }
    val issuingAuthority = document.fieldByTypeName("IssuingAuthority").let { createTextFieldWrapper(it, it) }
    /**
     * Unlike its siblings, pseudonym stays null when the lookup returns null, because the safe
     * call skips the TextFieldWrapper constructor.
     */
    val pseudonym = document.fieldByTypeName("Pseudonym")?.let(::TextFieldWrapper)
    val rawMRZ = document.fieldByTypeName("RawMRZ").let { createTextFieldWrapper(it, it) }
    val series = document.fieldByTypeName("Series").let { createTextFieldWrapper(it, it) }

    /**
     * The not-null assertion makes construction throw NullPointerException if the MRZ child is
     * absent. Properties initialize in declaration order, so the lookups for ParsedDeAddress and
     * Metadata below never run in that case.
     */
    val mrz = document.childByDocumentType("MRZ")!!.let(::MRZ)
    val parsedDeAddress = document.childByDocumentType("ParsedDeAddress")!!.let(::ParsedDeAddress)
    val metadata = document.childByDocumentType("Metadata")!!.let(::Metadata)

    override fun getRequiredDocumentType(): String = "DeIdCardBack"

    companion object {
        const val DOCUMENT_NORMALIZED_TYPE = "DeIdCardBack"
        const val DOCUMENT_TYPE = "DeIdCardBack"
    }

    object FieldNames {
        const val ADDRESS = "Address"
        const val EYE_COLOR = "EyeColor"
        const val HEIGHT = "Height"
        const val ISSUE_DATE = "IssueDate"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val PSEUDONYM = "Pseudonym"
        const val RAW_MRZ = "RawMRZ"
        const val SERIES = "Series"
    }

    object NormalizedFieldNames {
        /**
         * Each normalized name is the document type, a dot and the plain field name, so Address
         * becomes DeIdCardBack.Address.
         */
        const val ADDRESS = "DeIdCardBack.Address"
        const val EYE_COLOR = "DeIdCardBack.EyeColor"
        const val HEIGHT = "DeIdCardBack.Height"
        const val ISSUE_DATE = "DeIdCardBack.IssueDate"
        const val ISSUING_AUTHORITY = "DeIdCardBack.IssuingAuthority"
        const val PSEUDONYM = "DeIdCardBack.Pseudonym"
        const val RAW_MRZ = "DeIdCardBack.RawMRZ"
        const val SERIES = "DeIdCardBack.Series"
    }
}

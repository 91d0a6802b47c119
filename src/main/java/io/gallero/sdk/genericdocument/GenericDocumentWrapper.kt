package io.gallero.sdk.genericdocument

/**
 * Base wrapper around a [GenericDocument], optionally checking its type name.
 */
open class GenericDocumentWrapper(
        val document: GenericDocument
) {

    open fun getRequiredDocumentType(): String? = null

    init {
        // Runs during base construction, so an override of requiredDocumentType must not depend on
        // subclass state that is set up later.
        if (getRequiredDocumentType() != null && document.type.name != getRequiredDocumentType()) {
            throw Error("Document wrapper expects ${getRequiredDocumentType()} document type but was given ${document.type}")
        }
    }
}

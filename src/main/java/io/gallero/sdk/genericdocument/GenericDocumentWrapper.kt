package io.gallero.sdk.genericdocument

/**
 * Base wrapper around a [GenericDocument], optionally checking its type name.
 */
open class GenericDocumentWrapper(
        val document: GenericDocument
) {

    open val requiredDocumentType: String?
        get() = null

    init {
        // Runs during base construction, so an override of requiredDocumentType must not depend on
        // subclass state that is set up later.
        if (requiredDocumentType != null && document.type.name != requiredDocumentType) {
            throw Error("Document wrapper expects $requiredDocumentType document type but was given ${document.type}")
        }
    }
}

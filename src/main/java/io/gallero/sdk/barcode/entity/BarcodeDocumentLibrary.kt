package io.gallero.sdk.barcode.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper

object BarcodeDocumentLibrary {
    /**
     * Extension shorthand that delegates to wrapperFromGenericDocument, so it throws on the same
     * unsupported types.
     */
    fun GenericDocument.wrap(): GenericDocumentWrapper {
        return wrapperFromGenericDocument(this)
    }

    fun wrapperFromGenericDocument(genericDocument: GenericDocument): GenericDocumentWrapper {
        // Dispatch compares the root type's name string exactly and case-sensitively, so the first
        // matching branch picks the wrapper class.
        return if (genericDocument.type.name == "MedicalCertificate") {
            MedicalCertificate(genericDocument)
        } else if (genericDocument.type.name == "SwissQR") {
            SwissQR(genericDocument)
        } else if (genericDocument.type.name == "GS1") {
            GS1(genericDocument)
        } else if (genericDocument.type.name == "HIBC") {
            HIBC(genericDocument)
        } else if (genericDocument.type.name == "SEPA") {
            SEPA(genericDocument)
        } else if (genericDocument.type.name == "AAMVA") {
            AAMVA(genericDocument)
        } else if (genericDocument.type.name == "VCard") {
            VCard(genericDocument)
        } else if (genericDocument.type.name == "BoardingPass") {
            BoardingPass(genericDocument)
        } else if (genericDocument.type.name == "DEMedicalPlan") {
            DEMedicalPlan(genericDocument)
        } else if (genericDocument.type.name == "IDCardPDF417") {
            IDCardPDF417(genericDocument)
        } else {
            // Any root type name not listed above ends here, so adding a document type needs a new
            // branch; the error is thrown rather than returning a generic wrapper.
            throw AssertionError("Unsupported root document type")
        }
    }
}

/*
 * Lists the barcode document types as enum entries, each holding a GenericDocumentType built with
 * the entry's own name passed three times.
 */
package io.gallero.sdk.barcode.entity

import io.gallero.sdk.genericdocument.GenericDocumentType

enum class RootDocumentType(val type: GenericDocumentType) {
    BoardingPass(GenericDocumentType("BoardingPass", "BoardingPass", "BoardingPass")),
    SwissQR(GenericDocumentType("SwissQR", "SwissQR", "SwissQR")),
    DEMedicalPlan(GenericDocumentType("DEMedicalPlan", "DEMedicalPlan", "DEMedicalPlan")),
    /**
     * This is the same string as IDCardPDF417.DOCUMENT_TYPE, so changing one without the other
     * makes them differ.
     */
    IDCardPDF417(GenericDocumentType("IDCardPDF417", "IDCardPDF417", "IDCardPDF417")),
    GS1(GenericDocumentType("GS1", "GS1", "GS1")),
    SEPA(GenericDocumentType("SEPA", "SEPA", "SEPA")),
    MedicalCertificate(GenericDocumentType("MedicalCertificate", "MedicalCertificate", "MedicalCertificate")),
    VCard(GenericDocumentType("VCard", "VCard", "VCard")),
    BritishColumbiaDriverLicense(GenericDocumentType("BritishColumbiaDriverLicense", "BritishColumbiaDriverLicense", "BritishColumbiaDriverLicense")),
    AAMVA(GenericDocumentType("AAMVA", "AAMVA", "AAMVA")),
    HIBC(GenericDocumentType("HIBC", "HIBC", "HIBC"));

    companion object {
        /**
         * Holds all eleven entries in declaration order, the same as entries, but it is a
         * separately kept list, so a new entry must also be added here to appear in it.
         */
        val ALL_TYPES = listOf(
            BoardingPass,
            SwissQR,
            DEMedicalPlan,
            IDCardPDF417,
            GS1,
            SEPA,
            MedicalCertificate,
            VCard,
            BritishColumbiaDriverLicense,
            AAMVA,
            HIBC
        )
    }
}

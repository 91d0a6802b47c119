/*
 * Lists the root document types the extractor reports, each paired with a GenericDocumentType
 * whose three names are all spelled exactly like the enum constant, and offers every type as the
 * default list. The strings are written by hand, so a renamed or added constant needs all three
 * strings set to its name to keep them equal.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.GenericDocumentType

/**
 * The document types the document data extractor recognises at the root of its results. As with the check types,
 * each GenericDocumentType repeats the enum name as its name, full name and normalized name.
 */
enum class RootDocumentType(val type: GenericDocumentType) {
    MRZ(GenericDocumentType("MRZ", "MRZ", "MRZ")),
    ParsedDeAddress(GenericDocumentType("ParsedDeAddress", "ParsedDeAddress", "ParsedDeAddress")),
    DeIdCardFront(GenericDocumentType("DeIdCardFront", "DeIdCardFront", "DeIdCardFront")),
    DeIdCardBack(GenericDocumentType("DeIdCardBack", "DeIdCardBack", "DeIdCardBack")),
    DePassport(GenericDocumentType("DePassport", "DePassport", "DePassport")),
    DeDriverLicenseFront(GenericDocumentType("DeDriverLicenseFront", "DeDriverLicenseFront", "DeDriverLicenseFront")),
    DeDriverLicenseBack(GenericDocumentType("DeDriverLicenseBack", "DeDriverLicenseBack", "DeDriverLicenseBack")),
    DeResidencePermitFront(GenericDocumentType("DeResidencePermitFront", "DeResidencePermitFront", "DeResidencePermitFront")),
    DeResidencePermitBack(GenericDocumentType("DeResidencePermitBack", "DeResidencePermitBack", "DeResidencePermitBack")),
    EuropeanDriverLicenseFront(GenericDocumentType("EuropeanDriverLicenseFront", "EuropeanDriverLicenseFront", "EuropeanDriverLicenseFront")),
    EuropeanDriverLicenseBack(GenericDocumentType("EuropeanDriverLicenseBack", "EuropeanDriverLicenseBack", "EuropeanDriverLicenseBack")),
    EuropeanHealthInsuranceCard(GenericDocumentType("EuropeanHealthInsuranceCard", "EuropeanHealthInsuranceCard", "EuropeanHealthInsuranceCard")),
    DeHealthInsuranceCardFront(GenericDocumentType("DeHealthInsuranceCardFront", "DeHealthInsuranceCardFront", "DeHealthInsuranceCardFront")),
    BrIdCardFront(GenericDocumentType("BrIdCardFront", "BrIdCardFront", "BrIdCardFront")),
    BrIdCardBack(GenericDocumentType("BrIdCardBack", "BrIdCardBack", "BrIdCardBack")),
    BrIdCardFrontPhotoOnly(GenericDocumentType("BrIdCardFrontPhotoOnly", "BrIdCardFrontPhotoOnly", "BrIdCardFrontPhotoOnly")),
    CnEntryAndExitPermitFront(GenericDocumentType("CnEntryAndExitPermitFront", "CnEntryAndExitPermitFront", "CnEntryAndExitPermitFront")),
    CnEntryAndExitPermitBack(GenericDocumentType("CnEntryAndExitPermitBack", "CnEntryAndExitPermitBack", "CnEntryAndExitPermitBack")),
    CnPermanentResidentCardFront(GenericDocumentType("CnPermanentResidentCardFront", "CnPermanentResidentCardFront", "CnPermanentResidentCardFront")),
    HkIdentityCardFront(GenericDocumentType("HkIdentityCardFront", "HkIdentityCardFront", "HkIdentityCardFront")),
    MoIdentityCardFront(GenericDocumentType("MoIdentityCardFront", "MoIdentityCardFront", "MoIdentityCardFront")),
    MoIdentityCardBack(GenericDocumentType("MoIdentityCardBack", "MoIdentityCardBack", "MoIdentityCardBack")),
    TwEntryAndExitPermit(GenericDocumentType("TwEntryAndExitPermit", "TwEntryAndExitPermit", "TwEntryAndExitPermit"));

    /**
     * ALL_TYPES copies entries into a list in declaration order, so MRZ comes first and
     * TwEntryAndExitPermit last; a constant added to the enum joins this default list with no
     * further change.
     */
    companion object {
        /**
         * Every type, in declaration order; the extractor accepts these by default.
         */
        val ALL_TYPES = entries.toList()
    }
}

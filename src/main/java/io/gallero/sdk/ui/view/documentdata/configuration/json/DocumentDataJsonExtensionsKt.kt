/*
 * Converts document types and field display states between the SDK's types and their JSON enums.
 * Writing a configuration uses toJson and reading one uses toSdk. The when in each toSdk and in
 * DisplayState.toJson has no else branch, so adding a constant to the source type stops
 * compilation until a branch is added. RootDocumentType.toJson instead ends in an else that throws
 * IllegalArgumentException at runtime for root types it does not map. The display-state pair maps
 * three values one to one, so a state converted both ways returns unchanged.
 */
package io.gallero.sdk.ui.view.documentdata.configuration.json

import io.gallero.sdk.genericdocument.FieldProperties
import io.gallero.sdk.documentdata.entity.RootDocumentType

/**
 * Maps the SDK root type to its JSON type. Types with no JSON counterpart (MRZ and the root types the
 * screen's JSON does not list) throw.
 */
internal fun RootDocumentType.toJson(): JsonGenericDocumentType =
    when (this) {
        RootDocumentType.DeIdCardFront -> JsonGenericDocumentType.DE_ID_CARD_FRONT
        RootDocumentType.DeIdCardBack -> JsonGenericDocumentType.DE_ID_CARD_BACK
        RootDocumentType.DePassport -> JsonGenericDocumentType.DE_PASSPORT
        RootDocumentType.DeDriverLicenseFront -> JsonGenericDocumentType.DE_DRIVER_LICENSE_FRONT
        RootDocumentType.DeDriverLicenseBack -> JsonGenericDocumentType.DE_DRIVER_LICENSE_BACK
        RootDocumentType.DeResidencePermitFront -> JsonGenericDocumentType.DE_RESIDENCE_PERMIT_FRONT
        RootDocumentType.DeResidencePermitBack -> JsonGenericDocumentType.DE_RESIDENCE_PERMIT_BACK
        RootDocumentType.EuropeanHealthInsuranceCard -> JsonGenericDocumentType.EU_HEALTH_INSURANCE_CARD
        RootDocumentType.DeHealthInsuranceCardFront -> JsonGenericDocumentType.DE_HEALTH_INSURANCE_CARD_FRONT
        // MRZ has its own branch so that its message names it directly. Other unmapped types fall
        // through to the else, which names them through string interpolation of this.
        RootDocumentType.MRZ -> throw IllegalArgumentException("MRZ type is not supported in DocumentDataExtractorConfiguration")
        else -> throw IllegalArgumentException("$this type is not supported in DocumentDataExtractorConfiguration")
    }

/**
 * Reverse of RootDocumentType.toJson. Every JSON type maps back, so JSON to SDK to JSON
 * round-trips. SDK to JSON round-trips for every type toJson maps; the others throw there.
 */
internal fun JsonGenericDocumentType.toSdk(): RootDocumentType =
    when (this) {
        // Each JSON constant maps back to the root type whose toJson produces it, so a JSON value
        // read and written again is unchanged.
        JsonGenericDocumentType.DE_ID_CARD_FRONT -> RootDocumentType.DeIdCardFront
        JsonGenericDocumentType.DE_ID_CARD_BACK -> RootDocumentType.DeIdCardBack
        JsonGenericDocumentType.DE_PASSPORT -> RootDocumentType.DePassport
        JsonGenericDocumentType.DE_DRIVER_LICENSE_FRONT -> RootDocumentType.DeDriverLicenseFront
        JsonGenericDocumentType.DE_DRIVER_LICENSE_BACK -> RootDocumentType.DeDriverLicenseBack
        JsonGenericDocumentType.DE_RESIDENCE_PERMIT_FRONT -> RootDocumentType.DeResidencePermitFront
        JsonGenericDocumentType.DE_RESIDENCE_PERMIT_BACK -> RootDocumentType.DeResidencePermitBack
        JsonGenericDocumentType.DE_HEALTH_INSURANCE_CARD_FRONT -> RootDocumentType.DeHealthInsuranceCardFront
        JsonGenericDocumentType.EU_HEALTH_INSURANCE_CARD -> RootDocumentType.EuropeanHealthInsuranceCard
    }

/**
 * Each JSON state maps to the FieldProperties.DisplayState of the same meaning; for example,
 * VISIBLE_IF_NOT_EMPTY becomes VisibleIfNotEmpty.
 */
internal fun JsonFieldDisplayState.toSdk(): FieldProperties.DisplayState =
    when (this) {
        JsonFieldDisplayState.HIDDEN -> FieldProperties.DisplayState.Hidden
        JsonFieldDisplayState.VISIBLE_IF_NOT_EMPTY -> FieldProperties.DisplayState.VisibleIfNotEmpty
        JsonFieldDisplayState.ALWAYS_VISIBLE -> FieldProperties.DisplayState.AlwaysVisible
    }

/**
 * Mirrors JsonFieldDisplayState.toSdk, so Hidden becomes HIDDEN and converting it back gives
 * Hidden again.
 */
internal fun FieldProperties.DisplayState.toJson(): JsonFieldDisplayState =
    when (this) {
        FieldProperties.DisplayState.Hidden -> JsonFieldDisplayState.HIDDEN
        FieldProperties.DisplayState.VisibleIfNotEmpty -> JsonFieldDisplayState.VISIBLE_IF_NOT_EMPTY
        FieldProperties.DisplayState.AlwaysVisible -> JsonFieldDisplayState.ALWAYS_VISIBLE
    }

/*
 * Converts check types between the SDK's RootDocumentType and the JSON-facing JsonCheckStandard,
 * one to one for the eight named standards, so toSdk(toJson(x)) returns x for every type but
 * UnknownCheck.
 */
package io.gallero.sdk.ui.view.check.configuration.json

import io.gallero.sdk.check.entity.RootDocumentType

fun RootDocumentType.toJson() = when (this) {
    RootDocumentType.USACheck -> JsonCheckStandard.USA
    RootDocumentType.FRACheck -> JsonCheckStandard.FRA
    RootDocumentType.KWTCheck -> JsonCheckStandard.KWT
    RootDocumentType.AUSCheck -> JsonCheckStandard.AUS
    RootDocumentType.INDCheck -> JsonCheckStandard.IND
    RootDocumentType.ISRCheck -> JsonCheckStandard.ISR
    RootDocumentType.UAECheck -> JsonCheckStandard.UAE
    RootDocumentType.CANCheck -> JsonCheckStandard.CAN
    // UnknownCheck has no JSON counterpart, so callers must filter it out before converting or
    // catch the IllegalArgumentException.
    RootDocumentType.UnknownCheck -> throw IllegalArgumentException("Unknown check type")
}

fun JsonCheckStandard.toSdk() = when (this) {
    JsonCheckStandard.USA -> RootDocumentType.USACheck
    JsonCheckStandard.FRA -> RootDocumentType.FRACheck
    JsonCheckStandard.KWT -> RootDocumentType.KWTCheck
    JsonCheckStandard.AUS -> RootDocumentType.AUSCheck
    JsonCheckStandard.IND -> RootDocumentType.INDCheck
    JsonCheckStandard.ISR -> RootDocumentType.ISRCheck
    JsonCheckStandard.UAE -> RootDocumentType.UAECheck
    JsonCheckStandard.CAN -> RootDocumentType.CANCheck
}

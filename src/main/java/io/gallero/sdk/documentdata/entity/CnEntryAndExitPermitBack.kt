/*
 * Wraps a GenericDocument of type CnEntryAndExitPermitBack in typed properties. The constructor
 * looks up each field by its short name from FieldNames and wraps it, so all eight field
 * properties are nullable and stay null when the document lacks that field. The MRZ and Metadata
 * child documents, by contrast, must exist. NormalizedFieldNames builds type-qualified keys from
 * the companion's normalized type and the short names.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

class CnEntryAndExitPermitBack : GenericDocumentWrapper {

    /**
     * Set once in the constructor; null means the source document had no field with that name, not
     * that the field was empty.
     */
    val barcodeBottom: FieldWrapper?
    val barcodeTop: FieldWrapper?
    val hongKongValidFrom: TextFieldWrapper?
    val hongKongValidUntil: TextFieldWrapper?
    val macaoValidFrom: TextFieldWrapper?
    val macaoValidUntil: TextFieldWrapper?
    val rawMRZ: FieldWrapper?
    val taiwanIDNumber: TextFieldWrapper?

    val mrz: MRZ
    val metadata: Metadata

    /**
     * Fields are read before the children; a missing MRZ or Metadata child makes the !! throw
     * NullPointerException, so the constructor never returns a half-filled object.
     */
    constructor(document: GenericDocument) : super(document) {
        barcodeBottom = document.fieldByTypeName(FieldNames.BARCODE_BOTTOM)?.let { FieldWrapper(it) }
        barcodeTop = document.fieldByTypeName(FieldNames.BARCODE_TOP)?.let { FieldWrapper(it) }
        hongKongValidFrom = document.fieldByTypeName(FieldNames.HONG_KONG_VALID_FROM)?.let { TextFieldWrapper(it) }
        hongKongValidUntil = document.fieldByTypeName(FieldNames.HONG_KONG_VALID_UNTIL)?.let { TextFieldWrapper(it) }
        macaoValidFrom = document.fieldByTypeName(FieldNames.MACAO_VALID_FROM)?.let { TextFieldWrapper(it) }
        macaoValidUntil = document.fieldByTypeName(FieldNames.MACAO_VALID_UNTIL)?.let { TextFieldWrapper(it) }
        rawMRZ = document.fieldByTypeName(FieldNames.RAW_MRZ)?.let { FieldWrapper(it) }
        taiwanIDNumber = document.fieldByTypeName(FieldNames.TAIWAN_ID_NUMBER)?.let { TextFieldWrapper(it) }
        mrz = MRZ(document.childByDocumentType("MRZ")!!)
        metadata = Metadata(document.childByDocumentType("Metadata")!!)
    }

    /**
     * Returns the normalized type name, which in this class is the same string as DOCUMENT_TYPE.
     */
    override fun getRequiredDocumentType(): String = DOCUMENT_NORMALIZED_TYPE

    companion object {
        const val DOCUMENT_TYPE = "CnEntryAndExitPermitBack"
        const val DOCUMENT_NORMALIZED_TYPE = "CnEntryAndExitPermitBack"
    }

    object NormalizedFieldNames {
        /**
         * Each key is the normalized type, a dot, and the short field name, for example
         * "CnEntryAndExitPermitBack.BarcodeBottom"; the template stays a compile-time constant
         * because both parts are const.
         */
        const val BARCODE_BOTTOM = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BARCODE_BOTTOM}"
        const val BARCODE_TOP = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BARCODE_TOP}"
        const val HONG_KONG_VALID_FROM = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.HONG_KONG_VALID_FROM}"
        const val HONG_KONG_VALID_UNTIL = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.HONG_KONG_VALID_UNTIL}"
        const val MACAO_VALID_FROM = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.MACAO_VALID_FROM}"
        const val MACAO_VALID_UNTIL = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.MACAO_VALID_UNTIL}"
        const val RAW_MRZ = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.RAW_MRZ}"
        const val TAIWAN_ID_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TAIWAN_ID_NUMBER}"
    }

    object FieldNames {
        const val BARCODE_BOTTOM = "BarcodeBottom"
        const val BARCODE_TOP = "BarcodeTop"
        const val HONG_KONG_VALID_FROM = "HongKongValidFrom"
        const val HONG_KONG_VALID_UNTIL = "HongKongValidUntil"
        const val MACAO_VALID_FROM = "MacaoValidFrom"
        const val MACAO_VALID_UNTIL = "MacaoValidUntil"
        const val RAW_MRZ = "RawMRZ"
        const val TAIWAN_ID_NUMBER = "TaiwanIDNumber"
    }
}

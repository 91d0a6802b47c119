/*
 * Fixed request codes for the document screens, one per screen type.
 */
package io.gallero.sdk_wrapper.document.rtuui

object SBDRtuUiRequestCodes {
    /**
     * Each value is distinct; two screens sharing one could not be told apart by request code.
     */
    const val DOCUMENT_SCANNER = 280400
    const val CROPPING_SCREEN = 280403
    const val MRZ_SCANNER = 280407
    const val TEXT_PATTERN_SCANNER = 280409
    const val DOCUMENT_DATA_EXTRACTOR = 280406
    const val CREDIT_CARD_SCANNER = 280412
    const val CHECK_SCANNER = 280413
    const val VIN_SCANNER = 280414
}

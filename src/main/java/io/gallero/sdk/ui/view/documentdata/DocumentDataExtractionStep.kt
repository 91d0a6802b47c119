/*
 * Progress stages of an extraction; NOT_READY is only the session's initial value.
 */
package io.gallero.sdk.ui.view.documentdata

enum class DocumentDataExtractionStep {
    NOT_READY,
    INITIAL,
    EXTRACTING_FRONT,
    FRONT_DONE,
    EXTRACTING_BACK,
    BACK_DONE,
    ALL_DONE,
}

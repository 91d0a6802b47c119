/*
 * Three states, declared in order: not scheduled, pending, done.
 */
package io.gallero.sdk.ocr

/** Where a document stands with text recognition. */
enum class OcrStatus {
    NOT_SCHEDULED,
    PENDING,
    DONE
}

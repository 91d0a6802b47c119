/*
 * @Keep holds these constant names through shrinking, so they stay as written.
 */
package io.gallero.sdk.ui.configuration.json

import androidx.annotation.Keep

/** JSON mirror of io.gallero.sdk.documentscanner.DocumentScannerEngineMode. */
@Keep
enum class JsonDocumentScannerEngineMode {
    ML,
    LEGACY
}

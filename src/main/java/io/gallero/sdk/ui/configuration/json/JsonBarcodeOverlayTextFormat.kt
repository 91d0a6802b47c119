/*
 * Three-constant enum, marked @Keep so shrinking neither removes nor renames its constants.
 */
package io.gallero.sdk.ui.configuration.json

import androidx.annotation.Keep

@Keep
enum class JsonBarcodeOverlayTextFormat {
    NONE,
    CODE,
    CODE_AND_TYPE,
}

/*
 * Two-constant enum protected from removal and renaming by @Keep during minification.
 */
package io.gallero.sdk.ui.configuration.json

import androidx.annotation.Keep

@Keep
enum class JsonBarcodeDialogFormat {
    CODE,
    TYPE_AND_CODE,
}

/*
 * Three-constant enum; @Keep keeps its class and constants unrenamed when minified.
 */
package io.gallero.sdk.ui.configuration.json

import androidx.annotation.Keep

@Keep
enum class JsonBarcodesExtensionFilter {
    NO_FILTER,
    ONLY_WITH_EXTENSIONS,
    ONLY_WITHOUT_EXTENSIONS,
}

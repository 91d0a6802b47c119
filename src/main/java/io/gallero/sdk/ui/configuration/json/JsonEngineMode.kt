/*
 * The engine generation choice for the JSON configuration, with names held by @Keep.
 */
package io.gallero.sdk.ui.configuration.json

import androidx.annotation.Keep

@Keep
enum class JsonEngineMode {
    NEXT_GEN,
    LEGACY
}

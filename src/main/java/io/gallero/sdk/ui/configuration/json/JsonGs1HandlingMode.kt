/*
 * The GS1 handling levels the JSON configuration can name, held by @Keep.
 */
package io.gallero.sdk.ui.configuration.json

import androidx.annotation.Keep

@Keep
enum class JsonGs1HandlingMode {
    NONE,
    PARSE,
    VALIDATE_STRUCTURE,
    DECODE_STRUCTURE,
    VALIDATE_FULL,
    DECODE_FULL
}

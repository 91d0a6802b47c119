/*
 * Enumerates named page size presets plus CUSTOM, kept unrenamed by @Keep.
 */
package io.gallero.sdk.ui.configuration.json

import androidx.annotation.Keep

@Keep
enum class JsonPageSize {
    LETTER,
    LEGAL,
    A3,
    A4,
    A5,
    B4,
    B5,
    EXECUTIVE,
    US4x6,
    US4x8,
    US5x7,
    COMM10,
    CUSTOM
}

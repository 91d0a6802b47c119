/*
 * The image filters the JSON configuration can name, and @Keep stops shrinking from renaming or
 * removing these constants.
 */
package io.gallero.sdk.ui.configuration.json

import androidx.annotation.Keep

@Keep
enum class JsonImageFilterType {
    NONE,
    COLOR,
    GRAYSCALE,
    PURE_GRAY,
    BINARIZED,
    COLOR_DOCUMENT,
    PURE_BINARIZED,
    BACKGROUND_CLEAN,
    BLACK_AND_WHITE,
    OTSU_BINARIZATION,
    DEEP_BINARIZATION,
    EDGE_HIGHLIGHT,
    LOW_LIGHT_BINARIZATION,
    LOW_LIGHT_BINARIZATION_2,
    SENSITIVE_BINARIZATION
}

package io.gallero.sdk.ui.configuration.json

import androidx.annotation.Keep

/**
 * Names are matched literally against JSON; BACK_WIDEST is accepted even though the SDK only has
 * BACK.
 */
@Keep
enum class JsonCameraModule {
    FRONT,
    BACK,
    BACK_WIDEST
}

package io.gallero.sdk.ui.configuration.json

import androidx.annotation.Keep

/**
 * Names are matched literally against JSON; each maps to the SDK camera module of the same name.
 */
@Keep
enum class JsonCameraModule {
    FRONT,
    BACK,
    BACK_WIDEST
}

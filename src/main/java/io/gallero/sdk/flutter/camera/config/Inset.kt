package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep

/**
 * Insets in dp, as Flutter sends them (finderInsets, borderInsets); a side left out stays null.
 */
@Keep
data class Inset(
    var left: Double? = null,
    var top: Double? = null,
    var right: Double? = null,
    var bottom: Double? = null
)

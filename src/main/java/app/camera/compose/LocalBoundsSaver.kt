/*
 * Shares bounds between parts of a screen through a mutable map keyed by the constants below, with
 * an empty map as the default.
 */
package app.camera.compose

import androidx.compose.runtime.compositionLocalOf

/**
 * Bounds that one part of a screen leaves for another: the camera box saves the camera's bounds and the bottom bar the
 * pages preview's rect, which the snap feedbacks (app.intro) read; a host may provide its own map, else the default serves.
 */
val LocalBoundsSaver = compositionLocalOf<MutableMap<String, Any?>> { mutableMapOf() }

const val cameraBoundsKey = "cameraBounds"
const val previewRectKey = "previewRect"

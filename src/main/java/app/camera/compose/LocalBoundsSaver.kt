package app.camera.compose

import androidx.compose.runtime.compositionLocalOf

/**
 * Bounds that one screen of a flow leaves for the next (the camera's bounds and the snapped page's
 * preview rect, read by the intro's page animation); each host provides its own map.
 */
val LocalBoundsSaver = compositionLocalOf<MutableMap<String, Any?>> { mutableMapOf() }

const val cameraBoundsKey = "cameraBounds"
const val previewRectKey = "previewRect"

/*
 * Immutable data class carrying one Boolean flag, compared by value.
 */
package io.gallero.sdk.ui.camera

data class CameraUiSettings(
    val useCameraX: Boolean
)

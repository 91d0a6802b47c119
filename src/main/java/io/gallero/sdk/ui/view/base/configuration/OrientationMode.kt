/*
 * Two orientations, portrait and landscape, that a screen configuration can select.
 */
package io.gallero.sdk.ui.view.base.configuration

enum class OrientationMode {
    PORTRAIT,
    LANDSCAPE
}

/*
 * A one-method callback that carries the finder's zoom level as a Float.
 */
package io.gallero.sdk.ui.camera

/** A view beside a zooming finder overlay that follows the finder's zoom level. */
interface UiZoomDelegate {
    fun setUiZoomLevel(zoomLevel: Float)
}

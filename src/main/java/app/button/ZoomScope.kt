/*
 * A snapshot-state map, so composables reading a page's bounds recompose when those bounds are
 * written.
 */
package app.button

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

/** The window bounds of the zoomable images on screen, by page id ([sharedZoomImage] keeps them). */
class ZoomScope {
    val layouts = mutableStateMapOf<String, Pair<Offset, Size>>()
}

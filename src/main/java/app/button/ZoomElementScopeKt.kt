/*
 * Records where each zoomable page image sits in the window, keyed by page id, in a ZoomScope
 * taken from a composition local. sharedZoomImage clears any old entry on entering composition,
 * rewrites it on each global positioning pass and removes it on leaving.
 */
package app.button

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.boundsInWindow

public val ZoomScopeLocal: androidx.compose.runtime.ProvidableCompositionLocal<ZoomScope> =
  androidx.compose.runtime.staticCompositionLocalOf { error("No GalleroZoomElementScope provided") }

@Composable
public fun Modifier.sharedZoomImage(pageId: String): Modifier {
  val zoomScope = ZoomScopeLocal.current
  DisposableEffect(Unit) {
    // drop a stale entry for this page; the result removes it again on dispose
    zoomScope.layouts.remove(pageId)
    ZoomElementDisposable(zoomScope, pageId)
  }
  return then(Modifier.onGloballyPositioned { layoutCoordinates ->
    val bounds = layoutCoordinates.boundsInWindow()
    val width = bounds.width
    val left = bounds.left
    val height = bounds.height
    val top = bounds.top
    // Stores the top-left corner with the size, so bounds from (10,20) to (110,70) give
    // Offset(10,20) and Size(100,50).
    zoomScope.layouts[pageId] = Offset(left, top) to Size(width, height)
  })
}

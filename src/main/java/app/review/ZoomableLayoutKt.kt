/*
 * Centers content in its container and draws it scaled and translated from a ZoomableState, while
 * pointer gestures drive that state. A custom pointer loop adds up zoom and pan until the motion
 * passes the touch slop. From then on it reports each further change to zoomOnGesture, which pans,
 * zooms and records the first pointer's position, and resetZoom starts a fling when the gesture
 * ends. The measured content size is kept in local state, so a LaunchedEffect can recompute the
 * translation passed to snapTranslateTo whenever size or scale changes. An optional double tap
 * animates pan and scale at the same time, between start and end callbacks.
 */
package app.review

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.layout.layout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.max

@Composable
fun ZoomableLayout(
    state: ZoomableState,
    modifier: Modifier = Modifier,
    zoomEnabled: Boolean = true,
    doubleTapScale: (() -> Float)? = null,
    doubleTapOffset: (() -> Offset)? = null,
    onDoubleTapStart: (() -> Unit)? = null,
    onDoubleTapEnd: (() -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit
) {
    // Gesture callbacks are not suspend functions, so every state update is launched in this
    // composition-bound scope.
    val coroutineScope = rememberCoroutineScope()
    BoxWithConstraints(modifier = modifier) {
        // Written from the layout pass, so a new measured size restarts the LaunchedEffect. At 0
        // the first run passes max(0, negative) = 0.
        var contentWidth by remember { mutableIntStateOf(0) }
        var contentHeight by remember { mutableIntStateOf(0) }

        // Example: content 1000 px wide at scale 2 in a 1200 px container gives (2000 - 1200) / 2
        // = 400.
        LaunchedEffect(contentHeight, contentWidth, state.scale) {
            // The content may move as far as its scaled size overhangs the container on each side.
            state.snapTranslateTo(
                max(0f, (contentWidth * state.scale - constraints.maxWidth) / 2),
                max(0f, (contentHeight * state.scale - constraints.maxHeight) / 2),
            )
        }

        // Double tap zooming needs a target scale and an enabled zoom
        val doubleTapModifier = if (doubleTapScale != null && zoomEnabled) {
            Modifier.pointerInput("doubleTap") {
                detectTapGestures(
                    onDoubleTap = {
                        coroutineScope.launch {
                            onDoubleTapStart?.invoke()
                            // Pan and scale animate at the same time, and awaitAll holds
                            // onDoubleTapEnd until both finish. With a null doubleTapOffset the
                            // first async finishes at once with null.
                            listOf(
                                async { doubleTapOffset?.let { state.animatePan(it()) } },
                                async { state.animateTo(doubleTapScale()) }
                            ).awaitAll()
                            onDoubleTapEnd?.invoke()
                        }
                    })
            }
        } else {
            Modifier
        }

        Box(
            modifier = Modifier
                .pointerInput("dragAndZoom") {
                    // Once this loop passes the slop it consumes moved changes, which the
                    // double-tap detector chained after it then sees as consumed.
                    detectDragAndZoom(
                        onGesture = { pointers, zoom, pan ->
                            zoomOnGesture(zoomEnabled, coroutineScope, state, pointers, zoom, pan)
                        },
                        onEnd = {
                            resetZoom(zoomEnabled, coroutineScope, state)
                        }
                    )
                }
                .then(doubleTapModifier)
                .layout { measurable, constraints ->
                    val placeable = measurable.measure(constraints)
                    contentWidth = placeable.width
                    contentHeight = placeable.height

                    // Always takes the full maximum size and centers the child, e.g. an 800 px
                    // child in 1000 px is placed at x = 100.
                    layout(constraints.maxWidth, constraints.maxHeight) {
                        placeable.placeRelative(
                            (constraints.maxWidth - placeable.width) / 2, (constraints.maxHeight - placeable.height) / 2
                        )
                    }
                }
                .graphicsLayer {
                    // Scaling happens around the layer's default center origin, and the
                    // translation is in pixels.
                    scaleX = state.scale
                    scaleY = state.scale
                    translationX = state.translateX
                    translationY = state.translateY
                },
        ) {
            content()
        }
    }
}

private fun zoomOnGesture(
    enabled: Boolean,
    scope: CoroutineScope,
    state: ZoomableState,
    gestureList: List<PointerInputChange>,
    zoom: Float,
    pan: Offset
) {
    // When disabled, the gesture is still detected and its moves consumed, but the state is left
    // unchanged.
    if (enabled) {
        // Each reported change launches its own coroutine, which pans and then zooms.
        scope.launch {
            state.panBy(pan)
            state.zoomBy(zoom)
            // Only the first pointer's movement is tracked for the fling.
            gestureList.firstOrNull()?.let {
                state.trackPan(it.uptimeMillis, it.position)
            }
        }
    }
}

private fun resetZoom(
    enabled: Boolean,
    scope: CoroutineScope,
    state: ZoomableState
) {
    if (enabled) {
        scope.launch {
            state.fling()
        }
    }
}

/**
 * The layout passes no onFling, so it stays the empty default here.
 */
suspend fun PointerInputScope.detectDragAndZoom(
    onGesture: (List<PointerInputChange>, Float, Offset) -> Unit,
    onFling: (Offset) -> Unit = {},
    onEnd: () -> Unit = {}
) {
    awaitEachGesture {
        handleZoomGestures(onGesture, onFling, onEnd)
    }
}

private suspend fun AwaitPointerEventScope.handleZoomGestures(
    onGesture: (List<PointerInputChange>, Float, Offset) -> Unit,
    onFling: (Offset) -> Unit,
    onEnd: () -> Unit
) {
    // These totals only grow until the slop is crossed; after that each event is passed on as its
    // own delta.
    var totalZoom = 1f
    var totalPan = Offset.Zero
    var flinging = false
    val touchSlop = viewConfiguration.touchSlop

    // requireUnconsumed = false lets a gesture start even when another handler has already
    // consumed the down.
    awaitFirstDown(requireUnconsumed = false)

    do {
        val event = awaitPointerEvent()
        // Any change consumed elsewhere ends the gesture, because the loop condition then stops.
        val canceled = event.changes.any { it.isConsumed }
        if (!canceled) {
            val zoom = event.calculateZoom()
            val pan = event.calculatePan()

            // Gesture starts once zoom or pan motion exceeds the touch slop
            if (!flinging) {
                totalZoom *= zoom
                totalPan += pan
                // Turns relative zoom into pixels, e.g. totalZoom 1.1 with a 200 px centroid size
                // gives 20 px to compare with the slop.
                val zoomMotion = abs(1 - totalZoom) * event.calculateCentroidSize(useCurrent = false)
                if (zoomMotion > touchSlop || totalPan.getDistance() > touchSlop) {
                    onFling(totalPan)
                    flinging = true
                }
            }

            if (flinging) {
                // Events with no zoom and no pan are not reported.
                if (zoom != 1f || pan != Offset.Zero) {
                    onGesture(event.changes, zoom, pan)
                }

                event.changes.forEach { changed ->
                    if (changed.positionChanged()) {
                        changed.consume()
                    }
                }
            }
            // When the last pointer lifts, onEnd runs here, and the loop then exits because
            // nothing is pressed.
            if (event.changes.none { it.pressed }) {
                onEnd()
            }
        } else {
            // onEnd fires on a consumed event and also when the last pointer lifts, so a normal
            // release calls resetZoom too.
            onEnd()
        }
    } while (!canceled && event.changes.any { it.pressed })
}

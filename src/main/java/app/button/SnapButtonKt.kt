/*
 * Draws a circular button as a Compose Box whose Canvas paints a stroked arc around an optional
 * filled disc, with one infinite animation rotating the arc and another growing and shrinking its
 * sweep. Touches go through handleSnapTouch, which marks the button pressed on down and fires
 * onClick on up. The pressed flag drives an animated scale between normalScale and pressedScale.
 * drawSnapProgress reads the animated State objects inside the draw phase, so each frame picks up
 * their current values. applySnapButtonSemantics gives the merged node a button role, a test tag
 * and the label.
 */
package app.button

import android.view.MotionEvent
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import ui.theme.alphaDimIf

@OptIn(ExperimentalComposeUiApi::class)
@Composable
public fun renderSnapButton(
    modifier: Modifier,
    enabled: Boolean,
    indeterminate: Boolean,
    animateProgress: Boolean = false,
    trackColor: Color = MaterialTheme.colorScheme.primary.alphaDimIf(!enabled),
    progressColor: Color = MaterialTheme.colorScheme.primary.alphaDimIf(!enabled),
    rotationDurationMillis: Int = 3000,
    sweepDurationMillis: Int = 1000,
    strokeWidth: Dp = 2.dp,
    gap: Dp = 4.dp,
    maxSweep: Float = 300.0f,
    startAngle: Float = 45.0f,
    pressedScale: Float = 1.09f,
    normalScale: Float = 1.0f,
    label: String? = null,
    onClick: () -> Unit,
) {
    val animation = rememberInfiniteTransition(label = "snap_button_animation")
    // Runs linearly from 0 to 1 every rotationDurationMillis, then restarts; drawSnapProgress
    // turns it into rotation, so with the defaults at 1500 ms the arc starts at 45 + 0.5 × 360 =
    // 225 degrees.
    val progressState: State<Float> = animation.animateFloat(
        initialValue = 0.0f,
        targetValue = 1.0f,
        animationSpec = infiniteRepeatable(tween(rotationDurationMillis, easing = LinearEasing)),
        label = ""
    )
    // Runs from 0 to 2 every sweepDurationMillis with easing; drawSnapProgress uses the first half
    // to grow the sweep and the second half to shrink it, and reads it only when animateProgress
    // is true.
    val scaleState: State<Float> = animation.animateFloat(
        initialValue = 0.0f,
        targetValue = 2.0f,
        animationSpec = infiniteRepeatable(tween(sweepDurationMillis, easing = FastOutSlowInEasing)),
        label = ""
    )
    // Written only by handleSnapTouch and kept across recompositions by remember.
    val pressedState = remember { mutableStateOf(false) }
    // Animates toward pressedScale while a finger is down and back to normalScale after release.
    val buttonScale = animateFloatAsState(
        targetValue = if (pressedState.value) pressedScale else normalScale,
        label = ""
    )
    Box(
        modifier = modifier
            .semantics(mergeDescendants = true) { applySnapButtonSemantics(label, this) }
            .clickable(enabled = enabled) { onEmptyClick() }
            .scale(buttonScale.value)
            .pointerInteropFilter { event -> handleSnapTouch(enabled, pressedState, onClick, event) }
    ) {
        // Dp widths are converted to pixels here because the draw code works only in pixels.
        val density = LocalDensity.current
        val strokeWidthPx = with(density) { strokeWidth.toPx() }
        val gapPx = with(density) { gap.toPx() }
        Canvas(modifier = Modifier.fillMaxSize()) {
            drawSnapProgress(
                strokeWidthPx,
                gapPx,
                progressColor,
                startAngle,
                progressState,
                animateProgress,
                scaleState,
                indeterminate,
                maxSweep,
                trackColor,
                this
            )
        }
    }
}

private fun drawSnapProgress(strokeWidth: Float, gap: Float, progressColor: Color, startAngle: Float, progressState: State<Float>, animateProgress: Boolean, scaleState: State<Float>, indeterminate: Boolean, maxSweep: Float, trackColor: Color, drawScope: DrawScope) {
    val minSide: Float = Math.min(drawScope.size.width, drawScope.size.height)
    val divisor: Float = 2f
    // The fill radius is half the shorter side minus stroke and gap, so the shape stays round in a
    // non-square box; for a 48×40 box with stroke 2 and gap 4 this is 20 − 6 = 14.
    val innerRadius: Float = Math.min(drawScope.size.width, drawScope.size.height) / divisor - (strokeWidth + gap)
    // This works out to minSide − 2·strokeWidth, which is 36 in that example, and the top-left
    // offset below is (6, 2) to centre it. Because the stroke is centred on this path, the space
    // between the fill and the stroke's inner edge is gap minus half the stroke width.
    val arcDiameter: Float = (minSide / divisor - strokeWidth) * divisor
    val arcSize = Size(arcDiameter, arcDiameter)
    // animateProgress takes precedence over indeterminate here; otherwise indeterminate uses
    // maxSweep and every other case draws a full ring.
    val sweepAngle: Float = if (animateProgress) {
        // First half: s·360, so s = 0.25 gives 90. Second half: s·360 − 720, which is −360 just
        // past 1, −180 at 1.5 and 0 at 2; a negative sweep is drawn in the opposite direction.
        if (scaleState.value <= 1.0f) scaleState.value * 360.0f else -(1 - scaleState.value) * 360.0f - 360
    } else if (indeterminate) {
        maxSweep
    } else {
        360.0f
    }
    drawScope.drawArc(
        color = progressColor,
        startAngle = startAngle + progressState.value * 360.0f,
        sweepAngle = sweepAngle,
        useCenter = false,
        topLeft = Offset(
            (drawScope.size.width - arcSize.width) / 2.0f,
            (drawScope.size.height - arcSize.height) / 2.0f
        ),
        size = arcSize,
        style = Stroke(width = strokeWidth)
    )
    // The disc is painted after the arc and only when not indeterminate, so with animateProgress
    // alone the moving arc still surrounds a filled disc.
    if (!indeterminate) {
        drawScope.drawCircle(color = trackColor, radius = innerRadius, style = Fill)
    }
}

@OptIn(ExperimentalComposeUiApi::class)
private fun applySnapButtonSemantics(label: String?, semantics: SemanticsPropertyReceiver) {
    semantics.testTag = "SNAP_BUTTON"
    semantics.contentDescription = label ?: ""
    semantics.role = Role.Button
    // Exposes the test tag as a resource id for UI Automator tests.
    semantics.testTagsAsResourceId = true
}

// Clicks are delivered by the touch filter in handleSnapTouch.
private fun onEmptyClick() {
}

/**
 * Actions 0 and 1 are MotionEvent.ACTION_DOWN and ACTION_UP. onClick runs before the pressed flag
 * is cleared, and any other action leaves the flag unchanged.
 */
private fun handleSnapTouch(enabled: Boolean, pressedState: MutableState<Boolean>, onClick: () -> Unit, event: MotionEvent): Boolean {
    if (enabled) {
        val action = event.action
        if (action != 0) {
            if (action == 1) {
                onClick.invoke()
                pressedState.value = false
            }
        } else {
            pressedState.value = true
        }
    }
    // Returns true for every event, so the filter consumes the whole gesture even when disabled;
    // in that case no state changes and onClick never runs.
    return true
}

/*
 * Animates a float from 0 to 1000 over 1200 ms, linearly, restarting at 0, and builds from it a
 * horizontal gradient 300 px wide that ends at that value; outside the band the gradient clamps to
 * color.
 */
package shimmer

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Loading placeholder effect: hands [content] one brush, a band of lighter [color] sweeping across
 * it, which the placeholder blocks paint themselves with, so they all move in step.
 */
@Composable
fun Shimmer(color: Color, content: @Composable (Brush) -> Unit) {
    val offset = rememberInfiniteTransition(label = "shimmer").animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(tween(1200, easing = LinearEasing), RepeatMode.Restart),
        label = "shimmerOffset",
    )
    val brush = Brush.linearGradient(
        colors = listOf(color, color.copy(alpha = color.alpha * 0.4f), color),
        start = Offset(offset.value - 300f, 0f),
        end = Offset(offset.value, 0f),
    )
    // offset.value is read in composition, so this recomposes and rebuilds the brush on every
    // frame.
    content(brush)
}

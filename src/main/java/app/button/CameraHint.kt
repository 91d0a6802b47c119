/*
 * Shows a short hint label on a clipped, tinted surface that can be left out of composition
 * entirely. The caller's visibility flag is checked first, then the styled text is resolved to a
 * plain string and the outer modifier is built. The surface takes its fill and optional border
 * from the background style, and the inner text is inset by the border width so the stroke never
 * overlaps the label.
 */
package app.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.StyledText
import app.ui.common.styledTextValue
import ui.theme.LocalGalleroTheme
import ui.theme.withShadow

/**
 * Camera hint overlay: a surface with the background's fill color and an optional stroke border,
 * shown only when [visible].
 */
@Composable
fun CameraHint(
    modifier: Modifier = Modifier,
    visible: Boolean,
    background: BackgroundStyle,
    text: StyledText,
    paddingValues: PaddingValues = PaddingValues(0.dp),
    shape: Shape = RoundedCornerShape(4.dp)
) {
    // Returning before any composable is emitted means a hidden hint takes no space and adds no
    // semantics node.
    if (!visible) return

    val hintText: String = text.styledTextValue()
    // The 24dp minimum height holds even for empty text, and merging descendants lets
    // accessibility services read the surface and its label as one node.
    val semanticsModifier = modifier
        .sizeIn(minHeight = 24.dp)
        .clip(shape)
        .semantics(mergeDescendants = true) { }

    Surface(
        modifier = semanticsModifier,
        shape = shape,
        color = background.fillColor.colorOrPalette(),
        border = when {
            // A border is drawn only when both checks pass, so a stroke width of 0.0 or a
            // transparent stroke color gives no border at all.
            background.strokeWidth > 0.0 && !background.strokeColor.isTransparent() -> BorderStroke(
                width = background.strokeWidth.toFloat().dp,
                color = background.strokeColor.colorOrPalette()
            )
            else -> null
        }
    ) {
        // When the text is hidden, the surface is still drawn empty at its minimum height.
        if (text.visible) {
                // The padding grows with the stroke width, so a 2.0 stroke gives 10dp horizontal
                // and 6dp vertical inset, with the caller's paddingValues added inside that.
                Text(
                    text = hintText,
                    modifier = Modifier
                        .padding(
                            horizontal = background.strokeWidth.toFloat().dp + 8.dp,
                            vertical = background.strokeWidth.toFloat().dp + 4.dp
                        )
                        .padding(paddingValues)
                        .wrapContentSize(Alignment.Center),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    style = LocalGalleroTheme.current.typography.body1.copy(color = text.color.colorOrPalette()).withShadow(text)
                )
        }
    }
}

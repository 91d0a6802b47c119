/*
 * Shrinks the font of a single text until it fits its line limit or reaches a floor size. Each
 * layout reports whether the text was cut off; if it was, the stored font size drops and the
 * resulting recomposition lays the text out again. That loop repeats until the text fits or the
 * next step would fall to or below the floor.
 */
package app.button

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

@Composable
fun ResponsiveText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = Color.Unspecified,
    textAlign: TextAlign = TextAlign.Center,
    style: TextStyle,
    size: TextUnit = style.fontSize,
    adjustWidthByDp: Float = 8f,
    textView: TextOverflow = TextOverflow.Ellipsis,
    adjustLineHeight: Boolean = false,
    autoWrap: Int = 1
) {
    // The current font size lives in remembered state, so each reduction survives recomposition
    // and drives the next layout.
    var textWidth by remember { mutableStateOf(size) }
    // Line height is tracked separately and also starts at size, so it is used only when
    // adjustLineHeight is set.
    var TextWidth by remember { mutableStateOf(size) }
    // Smallest font size the text may shrink to
    val textInWidth = TextUnit(style.fontSize.value - adjustWidthByDp, style.fontSize.type)
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = textWidth,
        fontFamily = style.fontFamily,
        fontStyle = style.fontStyle,
        fontWeight = style.fontWeight,
        lineHeight = if (adjustLineHeight) TextWidth else style.lineHeight,
        textAlign = textAlign,
        overflow = textView,
        maxLines = autoWrap,
        onTextLayout = { textLayoutResult ->
            // Shrink by 10% while the text is cut off, but not below the minimum size
            if (textLayoutResult.isLineEllipsized(textLayoutResult.lineCount - 1) || textLayoutResult.didOverflowHeight) {
                // For a 20sp style with the default step of 8, the floor is 12sp, and the size
                // goes 20, 18, 16.2, 14.58, 13.12, then stops because 11.81 is below the floor.
                val tentativeWidth = textWidth * 0.9f
                if (textInWidth < tentativeWidth) {
                    textWidth = tentativeWidth
                    if (adjustLineHeight) {
                        // Line height shrinks in the same step as the font, keeping their ratio
                        // fixed.
                        TextWidth = TextWidth * 0.9f
                    }
                }
            }
        },
        style = style
    )
}

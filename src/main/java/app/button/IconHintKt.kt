/*
 * Draws a hint banner only while visible is true; otherwise nothing is composed and it takes no
 * space. The caller's modifier, clip, merged semantics and optional border sit on a Surface filled
 * from the background style. Inside it, a padded Row holds an optional icon and optional centered
 * text. The text is cut to maxLines with an ellipsis.
 */
package app.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.StyledText
import app.ui.common.styledTextValue
import ui.theme.LocalGalleroTheme
import ui.theme.withShadow

@Composable
fun drawIconHint(
    modifier: Modifier = Modifier,
    visible: Boolean,
    icon: IconStyle,
    iconImage: Painter,
    background: BackgroundStyle,
    respectSafeArea: Boolean = true,
    text: StyledText,
    shape: RoundedCornerShape = RoundedCornerShape(0.dp),
    maxLines: Int = 2,
) {
    if (visible) {
        // The 24 dp minimum height is applied before clipping, so the clip shape covers the
        // whole hint.
        val clipped = modifier
            .sizeIn(minHeight = 24.dp)
            .clip(shape)
        // remember keeps one lambda instance across recompositions, so the semantics modifier
        // receives a stable block.
        val semanticsBlock = remember { { receiver: SemanticsPropertyReceiver -> mergedSemantics(receiver) } }
        // The true argument merges descendants, so the icon and text form one accessibility node.
        val semanticsModifier = clipped.semantics(true, semanticsBlock)
        val fillColor = background.fillColor.colorOrPalette()
        // A border is built only for a positive width and a non-transparent color; width 0.0 or a
        // transparent stroke yields null and Surface draws none.
        val hasStroke = background.strokeWidth > 0.0 && !background.strokeColor.isTransparent()
        val borderStroke = if (!hasStroke)
            null
        else
            BorderStroke(background.strokeWidth.toFloat().dp, background.strokeColor.colorOrPalette())
        Surface(
            semanticsModifier,
            shape,
            fillColor,
            border = borderStroke,
        ) {
            // The 16 dp padding comes first in the chain, so any safe-area inset is applied inside
            // it.
            var rowModifier: Modifier = Modifier.padding(16.dp)
            val safeArea: Modifier = if (respectSafeArea) {
                // Both the status bar and navigation bar padding are switched off here.
                Modifier.safeContentArea(
                    addStatusBarPadding = false,
                    addNavigationBarPadding = false,
                )
            } else {
                // A bare Modifier leaves the row's chain unchanged when respectSafeArea is false.
                Modifier
            }
            rowModifier = rowModifier.then(safeArea)
            Row(
                modifier = rowModifier,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (icon.visible) {
                    Icon(
                        iconImage,
                        "",
                        Modifier.wrapContentSize(),
                        icon.color.colorOrPalette(),
                    )
                    // Padding of 8 dp on every side gives the spacer a 16 dp width, which is the
                    // gap before the text.
                    Spacer(Modifier.padding(8.dp))
                }
                if (text.visible) {
                    // Filling the remaining width makes TextAlign.Center center the text in the
                    // space after the icon, not around it.
                    val textModifier = Modifier.fillMaxWidth()
                    val styledTextValue = text.styledTextValue()
                    // Starts from the theme's body1 style, swaps in the text's color, then applies
                    // the shadow taken from the same text style.
                    val textStyle = LocalGalleroTheme.current.typography.body1
                        .copy(color = text.color.colorOrPalette())
                        .withShadow(text)
                    Text(
                        styledTextValue,
                        textModifier,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = maxLines,
                        style = textStyle,
                    )
                }
            }
        }
    }
}

// Semantics block of the merged hint node; it sets no properties.
fun mergedSemantics(receiver: SemanticsPropertyReceiver) {
}

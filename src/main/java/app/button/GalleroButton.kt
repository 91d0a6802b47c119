/*
 * Draws configuration-driven Material buttons in Jetpack Compose. Two public entry points, a
 * standard button and a bar button, both hand their settings to one shared private appearance
 * composable. That composable picks a visual kind from the background style, then derives colors,
 * elevation, border and semantics, and finally hosts the content lambda each entry point supplies.
 * Standard buttons lay out text followed by an icon in a row, while bar buttons stack an icon or
 * progress spinner above an optional title. During progress the Material button stays enabled and
 * clickIfEnabled drops the clicks.
 */
package app.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.BarButtonConfiguration
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import app.ui.common.buttonTextValue
import app.ui.common.stringTextValue
import app.ui.common.styledTextValue
import ui.theme.LocalGalleroTheme
import ui.theme.withShadow

/**
 * Content color comes from config.foreground. When both painter and imageVector are given, the
 * painter wins, and the icon only appears if config.foreground.iconVisible is true.
 */
@Composable
fun GalleroButton(
    modifier: Modifier = Modifier,
    config: ButtonConfiguration,
    painter: Painter? = null,
    imageVector: ImageVector? = null,
    enabled: Boolean = true,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    onClick: () -> Unit,
    textStyle: TextStyle = LocalGalleroTheme.current.typography.body2,
    testTag: String? = "BUTTON",
) {
    // No showProgress is passed, so it takes its default of false and the enabled flag reaches the
    // Material button unchanged.
    GalleroButtonAppearance(
        modifier = modifier,
        background = config.background,
        contentDescription = config.accessibilityDescription.stringTextValue(),
        testTag = testTag,
        color = config.foreground.color,
        visible = config.visible,
        onClick = onClick,
        enabled = enabled,
        contentPadding = contentPadding,
    ) {
        DefaultButtonContent(config, textStyle, painter, imageVector, enabled)
    }
}

/**
 * Unlike GalleroButton, the content color here is fixed to white whatever the configuration says,
 * and the default padding is 8dp on every side.
 */
@Composable
fun GalleroBarButton(
    modifier: Modifier = Modifier,
    config: BarButtonConfiguration,
    painter: Painter? = null,
    imageVector: ImageVector? = null,
    enabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(8.dp),
    onClick: () -> Unit,
    textStyle: TextStyle = LocalGalleroTheme.current.typography.body1,
    showProgress: Boolean = false,
    testTag: String? = "BUTTON",
) {
    // showProgress goes to both the appearance and the content: the appearance keeps the button
    // enabled and swallows clicks, and the content swaps the icon for a spinner.
    GalleroButtonAppearance(
        modifier = modifier,
        background = config.background,
        contentDescription = config.accessibilityDescription.stringTextValue(),
        testTag = testTag,
        color = GalleroColor(Color.White),
        visible = config.visible,
        onClick = onClick,
        enabled = enabled,
        showProgress = showProgress,
        contentPadding = contentPadding,
    ) {
        BarButtonContent(config, textStyle, painter, imageVector, enabled, showProgress)
    }
}

/**
 * The opt-in covers testTagsAsResourceId, which is set in the semantics block below.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun GalleroButtonAppearance(
    modifier: Modifier,
    background: BackgroundStyle,
    contentDescription: String?,
    testTag: String?,
    color: GalleroColor,
    visible: Boolean,
    onClick: () -> Unit,
    enabled: Boolean,
    showProgress: Boolean = false,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable () -> Unit,
) {
    // Returning before anything is emitted means an invisible button takes no layout space at all,
    // rather than leaving an empty slot.
    if (!visible) {
        return
    }
    // Both transparency flags feed the kind choice, and the stroke flag also decides whether a
    // border is drawn.
    val fillTransparent = background.fillColor.isTransparent()
    val strokeTransparent = background.strokeColor.isTransparent()
    // The kind is kept across recompositions and worked out again when the fill, stroke or stroke
    // width changes. A transparent fill
    // with no visible stroke gives Text, any positive stroke width gives Outlined, and everything
    // else gives Shape.
    val kind = remember(fillTransparent, strokeTransparent, background.strokeWidth) {
        // Example: a transparent fill with an opaque stroke of width 1.0 fails this test, because
        // the stroke is visible and the width is not zero, and so becomes Outlined. The same fill
        // with a transparent stroke of width 2.0 becomes Text.
        if (fillTransparent && (strokeTransparent || background.strokeWidth == 0.0)) {
            ButtonKind.Text
        } else if (background.strokeWidth > 0.0) {
            ButtonKind.Outlined
        } else {
            ButtonKind.Shape
        }
    }
    // Outlined and Shape both take full button colors, and the disabled background is the same
    // fill at disabled alpha. Text uses the text-button defaults, so only the content color is
    // set.
    val colors = when (kind) {
        ButtonKind.Outlined, ButtonKind.Shape -> {
            val contentColor = color.colorOrPalette()
            val fillColor = background.fillColor.colorOrPalette()
            val disabledFillColor = background.fillColor.colorOrPalette()
            ButtonDefaults.buttonColors(
                backgroundColor = fillColor,
                contentColor = contentColor,
                disabledBackgroundColor = disabledFillColor.copy(alpha = ContentAlpha.disabled),
                disabledContentColor = color.colorOrPalette().copy(alpha = ContentAlpha.disabled),
            )
        }

        ButtonKind.Text -> ButtonDefaults.textButtonColors(
            contentColor = color.colorOrPalette(),
            disabledContentColor = color.colorOrPalette().copy(alpha = ContentAlpha.disabled),
        )
    }
    // The Button role is added only when there is a description. The test tag falls back to
    // "BUTTON" even when the caller passes null explicitly.
    val semanticsModifier = modifier.semantics {
        if (contentDescription != null) {
            this.contentDescription = contentDescription
            this.role = Role.Button
        }
        this.testTag = testTag ?: "BUTTON"
        testTagsAsResourceId = true
    }
    // While showing progress the button stays enabled, but clicks are ignored
    val buttonEnabled = enabled || showProgress
    // Only Shape lifts to 2dp when pressed. The other two kinds stay flat in every interaction
    // state, so they never cast a shadow.
    val elevation = if (kind == ButtonKind.Shape) {
        ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 2.dp)
    } else {
        ButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp,
            hoveredElevation = 0.dp,
            focusedElevation = 0.dp,
        )
    }
    val shape = RoundedCornerShape(8.dp)
    // The Double width maps straight to dp, so 1.5 becomes 1.5.dp. Dimming reads enabled, not
    // buttonEnabled, so a disabled button that is showing progress still gets a faded border.
    val border = if (kind == ButtonKind.Outlined && !strokeTransparent) {
        val strokeWidth = background.strokeWidth.toFloat().dp
        val strokeColor = background.strokeColor.colorOrPalette()
        BorderStroke(
            strokeWidth,
            if (!enabled) strokeColor.copy(alpha = ContentAlpha.disabled) else strokeColor,
        )
    } else {
        null
    }
    // Every click goes through clickIfEnabled, because buttonEnabled alone does not block clicks
    // while progress is shown.
    Button(
        onClick = { clickIfEnabled(showProgress, onClick) },
        modifier = semanticsModifier,
        enabled = buttonEnabled,
        elevation = elevation,
        shape = shape,
        border = border,
        colors = colors,
        contentPadding = contentPadding,
    ) {
        content()
    }
}

/**
 * The text comes first and the icon second. The icon tint is set explicitly from config.foreground
 * and gets disabled alpha applied by hand when enabled is false.
 */
@Composable
private fun DefaultButtonContent(
    config: ButtonConfiguration,
    textStyle: TextStyle,
    painter: Painter?,
    imageVector: ImageVector?,
    enabled: Boolean,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Blank text is skipped entirely. An icon-only button then has no text node and, below, no
        // spacer either.
        if (!config.buttonTextValue().isBlank()) {
            Text(
                text = config.buttonTextValue(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyle.withShadow(config.foreground),
            )
        }
        // The condition ensures imageVector is non-null whenever painter is null, so the forced
        // unwrap below runs only in that case.
        if ((painter != null || imageVector != null) && config.foreground.iconVisible) {
            if (!config.buttonTextValue().isBlank()) {
                Spacer(Modifier.width(6.dp))
            }
            Icon(
                painter = painter ?: rememberVectorPainter(imageVector!!),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = if (enabled) {
                    config.foreground.color.colorOrPalette()
                } else {
                    config.foreground.color.colorOrPalette().copy(alpha = ContentAlpha.disabled)
                },
            )
        }
    }
}

/**
 * The icon sits above the title with 6dp between them. Clipping is turned off on the column and
 * its children so that shadows and text are not cut at their bounds.
 */
@Composable
private fun BarButtonContent(
    config: BarButtonConfiguration,
    textStyle: TextStyle,
    painter: Painter?,
    imageVector: ImageVector?,
    enabled: Boolean,
    showProgress: Boolean = false,
) {
    Column(
        modifier = Modifier.graphicsLayer(clip = false),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // An icon counts only if an image was supplied and config.icon.visible is true. A title
        // counts only if it is visible and has non-blank text.
        val displayIcon = (painter != null || imageVector != null) && config.icon.visible
        val showLabel = config.title.visible && !config.title.text.isBlank()
        if (displayIcon) {
            // The spinner replaces the icon in place at the same 24dp size, so the layout does not
            // shift.
            if (showProgress) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = config.icon.color.colorOrPalette(),
                    strokeWidth = 2.dp,
                )
            } else {
                Icon(
                    painter = painter ?: rememberVectorPainter(imageVector!!),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = if (enabled) {
                        config.icon.color.colorOrPalette()
                    } else {
                        config.icon.color.colorOrPalette().copy(alpha = ContentAlpha.disabled)
                    },
                )
            }
        }
        if (showLabel) {
            // When an icon exists, its slot already shows the spinner, so the title is drawn
            // normally. With neither an icon nor a label, no spinner appears at all.
            if (!displayIcon && showProgress) {
                // The title is drawn invisibly so the button keeps its size under the spinner
                Box(
                    modifier = Modifier.graphicsLayer(clip = false),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = config.title.styledTextValue(),
                        modifier = Modifier.graphicsLayer(clip = false),
                        color = GalleroColor(Color.Transparent).colorOrPalette(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = textStyle.withShadow(config.title),
                    )
                    // The spinner takes its color from config.icon even though no icon is shown in
                    // this branch.
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = config.icon.color.colorOrPalette(),
                        strokeWidth = 2.dp,
                    )
                }
            } else {
                // The title uses its own configured color. Its fading follows LocalContentAlpha,
                // which the enclosing Material button provides from its content color, rather than
                // an explicit disabled check like the icon's.
                Text(
                    text = config.title.styledTextValue(),
                    modifier = Modifier
                        .alpha(LocalContentAlpha.current)
                        .graphicsLayer(clip = false),
                    color = config.title.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = textStyle.withShadow(config.title),
                )
            }
        }
    }
}

/**
 * The kind is chosen once per change of fill, stroke or width, and it drives the colors, elevation
 * and border.
 */
private enum class ButtonKind { Text, Outlined, Shape }

/**
 * showProgress is the value captured by the Button's click lambda at the latest composition.
 */
private fun clickIfEnabled(
    showProgress: Boolean,
    onClick: () -> Unit,
) {
    // This is the only gate on onClick while a spinner is shown, because GalleroButtonAppearance
    // keeps the button enabled during progress.
    if (!showProgress) {
        onClick()
    }
}

/*
 * Renders an alert dialog in Compose from a GalleroAlertDialog configuration and routes its button
 * taps to caller-supplied callbacks. GalleroAlert hands the config to DialogSkeleton, which builds
 * the modifiers and passes them into two lambdas: one for the title and subtitle, one for the
 * buttons. ButtonsSection then picks a vertical stack of three buttons when the action button is
 * visible, and otherwise a horizontal row of cancel and ok. Semantics traversal indices across the
 * sections give accessibility focus the order title, subtitle, then buttons.
 */
package app.button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.dimens.Dimens
import app.ui.common.styledTextValue
import ui.theme.LocalGalleroTheme
import ui.theme.withShadow

import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog
import io.gallero.sdk.ui_v2.common.GalleroColor

/**
 * Entry point that connects the config's ok and cancel settings and its divider color to the
 * skeleton. actionClick defaults to a no-op, so callers whose config hides the action button can
 * leave it out.
 */
@Composable
internal fun GalleroAlert(
    modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
    config: GalleroAlertDialog,
    okClick: () -> Unit,
    actionClick: () -> Unit = {},
    cancelClick: () -> Unit,
) {
    DialogSkeleton(
        modifier = modifier.fillMaxWidth(),
        okButtonConfig = config.okButton,
        cancelButtonConfig = config.cancelButton,
        dividerColor = config.dividerColor,
        topSection = { topModifier ->
            TopSection(topModifier, config)
        },
        bottomSection = { buttonsModifier ->
            ButtonsSection(buttonsModifier, config, okClick, actionClick, cancelClick)
        }
    )
}

/**
 * Layout constants shared by every section below, so changing one changes the skeleton and all
 * button layouts together.
 */
private val dialogShape = RoundedCornerShape(Dimens.cornerRadius)
private val buttonMinWidth = 72.dp
private val contentPadding = 16.dp
private val dividerHeight = 1.dp
private val buttonSpacing = 8.dp
private val spacerSize = 6.dp
private val buttonHeight = 48.dp

private val previewDialog = GalleroAlertDialog.default().apply {
    title.text = "Alert title?"
    okButton.text = "Yes, alert title"

    actionButton.visible = true
    actionButton.text = "Alert and rofl, lol"
    actionButton.foreground.color = GalleroColor(Color.Black)

    cancelButton.text = "Cancel"
    cancelButton.visible = true
    cancelButton.foreground.color = GalleroColor(Color.Black)
}

/**
 * Skeleton of the modal dialog with top section, divider and bottom section irregardless of the content.
 * @param dividerColor The color of the divider.
 * @param topSection The top section.
 * @param bottomSection The bottom section.
 */
@Composable
private fun DialogSkeleton(
    modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier,
    cancelButtonConfig: ButtonConfiguration,
    okButtonConfig: ButtonConfiguration,
    topSection: @Composable (androidx.compose.ui.Modifier) -> Unit,
    bottomSection: @Composable (androidx.compose.ui.Modifier) -> Unit,
    dividerColor: GalleroColor
) {
    // Column that contains Content, Divider and Buttons
    Column(
        modifier = modifier.clip(dialogShape)
    ) {
        // Content can be anything
        topSection(
            // Top content should fill only the available width
            androidx.compose.ui.Modifier
                .fillMaxWidth()
                .padding(contentPadding)
        )
        // The divider and the buttons section are composed only when ok or cancel is visible. The
        // action button's visibility is not checked here, so a config with only the action button
        // visible shows no buttons at all.
        if (cancelButtonConfig.visible || okButtonConfig.visible) {

            // A Spacer with a background serves as the one-pixel-high full-width divider line,
            // painted with the resolved divider color.
            Spacer(
                modifier = androidx.compose.ui.Modifier
                    .fillMaxWidth()
                    .height(dividerHeight)
                    .background(dividerColor.colorOrPalette())
            )
            // defaultMinSize only takes effect when the incoming minimum width is unconstrained.
            // The padding comes after fillMaxWidth, so the 16dp inset sits inside the filled
            // width.
            bottomSection(
                // Bottom content should fill the available width and at least button widths
                androidx.compose.ui.Modifier
                    .defaultMinSize(minWidth = buttonMinWidth)
                    .fillMaxWidth()
                    .padding(contentPadding)
            )
        }
    }
}

@Composable
private fun TopSection(
    modifier: androidx.compose.ui.Modifier,
    config: GalleroAlertDialog
) {
    // Centers the title and subtitle both horizontally and vertically inside the padded top area
    // built by DialogSkeleton.
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier,
    ) {
        if (config.title.visible) {
            val text = config.title.styledTextValue()
            // The title is capped at two lines and ends with an ellipsis beyond that. The same
            // styled text value is also set as its content description, so screen readers read
            // exactly what is shown.
            Text(
                text = text,
                modifier = androidx.compose.ui.Modifier
                    .semantics(mergeDescendants = false) {
                        // Traversal indices put the title first (0.0), then the subtitle (0.1),
                        // then the buttons (0.3 to 0.5). Lower values are visited earlier within
                        // the same traversal group.
                        traversalIndex = 0.0f
                        isTraversalGroup = true
                        contentDescription = text
                    },
                color = config.title.color.colorOrPalette(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = LocalGalleroTheme.current.typography
                    .subtitle1
                    .withShadow(config.title)
            )
        }
        // This gap is composed unconditionally, so the 6dp space remains even when the title, the
        // subtitle or both are hidden.
        Spacer(modifier = androidx.compose.ui.Modifier.height(spacerSize))
        // The subtitle is allowed up to five lines before it is ellipsized, and it uses body1
        // rather than the title's subtitle1 style.
        if (config.subtitle.visible) {
            val text = config.subtitle.styledTextValue()
            Text(
                text = text,
                modifier = androidx.compose.ui.Modifier
                    .semantics(mergeDescendants = false) {
                        traversalIndex = 0.1f
                        contentDescription = text
                    },
                color = config.subtitle.color.colorOrPalette(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 5,
                style = LocalGalleroTheme.current.typography
                    .body1
                    .withShadow(config.subtitle)
            )
        }
    }
}

@Composable
private fun ButtonsSection(
    modifier: androidx.compose.ui.Modifier,
    config: GalleroAlertDialog,
    okClick: () -> Unit,
    actionClick: () -> Unit,
    cancelClick: () -> Unit,
) {
    // The action button's visibility alone decides the layout. Three buttons need the full width
    // each, so they stack vertically, while two buttons share a row.
    if (config.actionButton.visible) {
        ThreeButtonsSection(modifier, config, okClick, actionClick, cancelClick)
    } else {
        TwoButtonsSection(modifier, config, okClick, cancelClick)
    }
}

@Composable
private fun ThreeButtonsSection(
    modifier: androidx.compose.ui.Modifier,
    config: GalleroAlertDialog,
    okClick: () -> Unit,
    actionClick: () -> Unit,
    cancelClick: () -> Unit
) {
    // Stacks ok, action and cancel from top to bottom, each full width and 48dp high with 8dp
    // gaps. The stack is 3×48 + 2×8 = 160dp, or 192dp with the 16dp padding on top and bottom.
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier,
    ) {
        GalleroButton(
            modifier = androidx.compose.ui.Modifier
                .fillMaxWidth()
                .height(buttonHeight)
                .semantics(mergeDescendants = false) {
                    // Focus order follows the visual order from top to bottom: ok (0.3), action
                    // (0.4), cancel (0.5).
                    traversalIndex = 0.3f
                },
            config = config.okButton,
            onClick = okClick
        )
        Spacer(modifier = androidx.compose.ui.Modifier.height(buttonSpacing))
        GalleroButton(
            modifier = androidx.compose.ui.Modifier
                .fillMaxWidth()
                .height(buttonHeight)
                .semantics(mergeDescendants = false) {
                    traversalIndex = 0.4f
                },
            config = config.actionButton,
            onClick = actionClick
        )
        Spacer(modifier = androidx.compose.ui.Modifier.height(buttonSpacing))
        GalleroButton(
            modifier = androidx.compose.ui.Modifier
                .fillMaxWidth()
                .height(buttonHeight)
                .semantics(mergeDescendants = false) {
                    traversalIndex = 0.5f
                },
            config = config.cancelButton,
            onClick = cancelClick
        )
    }
}

@Composable
private fun TwoButtonsSection(
    modifier: androidx.compose.ui.Modifier,
    config: GalleroAlertDialog,
    okClick: () -> Unit,
    cancelClick: () -> Unit
) {
    // Places cancel on the left and ok on the right, the reverse of the three-button order. With
    // weight 1f each, they split the width that remains after the 8dp spacer. For example, a 300dp
    // row minus 32dp of padding is 268dp, minus 8dp is 260dp, which gives each button 130dp.
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier,
    ) {
        GalleroButton(
            modifier = androidx.compose.ui.Modifier
                .weight(1f)
                .height(buttonHeight)
                .semantics(mergeDescendants = false) {
                    // Cancel takes index 0.3 and ok takes 0.4, so in this layout accessibility
                    // focus reaches cancel before ok, matching the left-to-right order.
                    traversalIndex = 0.3f
                },
            config = config.cancelButton,
            onClick = cancelClick
        )
        Spacer(modifier = androidx.compose.ui.Modifier.width(buttonSpacing))
        GalleroButton(
            modifier = androidx.compose.ui.Modifier
                .weight(1f)
                .height(buttonHeight)
                .semantics(mergeDescendants = false) {
                    traversalIndex = 0.4f
                },
            config = config.okButton,
            onClick = okClick
        )
    }
}

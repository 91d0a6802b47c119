/*
 * Renders a review screen for one captured page: a top bar, the page image fitted into the free
 * space, an optional quality hint, and a bottom bar with retake and accept buttons.
 * AcknowledgementView gets its view model once from the provider and builds the top bar once. It
 * turns retake and accept presses into ScannerAction.Reject and ScannerAction.Accept through
 * sendAction. BottomBar holds no state: it takes the bar configuration and the quality flag and
 * uses the flag to choose one of two accept button configurations.
 */
package ui.acknowledgement

import app.button.GalleroBarButton
import app.button.drawIconHint
import app.button.safeContentArea
import app.resources.R
import app.ui.common.styledTextValue
import coil.compose.AsyncImage
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.document.configuration.AcknowledgementBottomBar
import io.gallero.sdk.ui_v2.document.configuration.AcknowledgementScreenConfiguration
import io.gallero.sdk.ui_v2.document.configuration.GalleroLocalTopBar
import io.gallero.sdk.ui_v2.document.configuration.TopBar
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

@Composable
internal fun AcknowledgementView(
    modifier: Modifier = Modifier,
    viewModelProvider: () -> AcknowledgementViewModel,
    paddingValues: PaddingValues,
    onBack: () -> Unit = {},
) {
    // remember keeps the provider from running again on recomposition, so every later read and
    // both action callbacks use the same view model instance.
    val viewModel = remember { viewModelProvider() }
    // The configuration is read once and kept. Later reads in this function read config
    // again, so both sources must agree for the screen to stay consistent.
    val configuration: AcknowledgementScreenConfiguration = remember { viewModel.config }
    // The title is passed as a lambda that reads viewModel.config each time the bar asks for it,
    // while the background color is read only once, when the bar is first remembered.
    val topBar = remember {
        GalleroLocalTopBar(
            title = { viewModel.config.topBarTitle },
            cancelButton = { createHiddenButtonConfiguration() },
            color = viewModel.topBarBackground,
        )
    }
    Column(
        modifier = modifier.background(viewModel.config.backgroundColor.colorOrPalette()),
    ) {
        TopBar(
            topBar,
            goBack = onBack,
        )
        // weight(1f) gives the image box all the height left after the top bar, hint and bottom
        // bar are measured; clipToBounds keeps the fitted image inside the padded box.
        BoxWithConstraints(
            modifier = Modifier
                .clipToBounds()
                .padding(16.dp)
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.Center,
        ) {
            // The image is removed from accessibility with clearAndSetSemantics, so screen readers
            // skip it and reach the hint and the buttons. (ui.zoom.ZoomableImage, the zoomable form,
            // is parked: its zoom state and layout are another version's.)
            AsyncImage(
                model = viewModel.page.documentFileUri,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clearAndSetSemantics { },
                contentScale = ContentScale.Fit,
            )
        }

        // The hint exposes its title as a single accessibility description.
        val badImageHintText = viewModel.config.badImageHint.title.styledTextValue()
        // Whether the hint shows comes from viewModel.hintVisible, and maxLines caps its text at
        // five lines; its icon, background and text come from the remembered configuration.
        drawIconHint(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .semantics {
                    // The label is computed before the semantics block, from viewModel.config
                    // rather than the remembered configuration.
                    this.contentDescription = badImageHintText
                    isTraversalGroup = true
                },
            visible = viewModel.hintVisible,
            icon = configuration.badImageHint.icon,
            iconImage = painterResource(R.drawable.ic_bad_image_hint),
            background = configuration.badImageHint.background,
            text = configuration.badImageHint.title,
            maxLines = 5,
        )
        // The bar background comes from viewModel.bottomBarBackground, not from the bar
        // configuration, and qualityOk decides which accept button configuration BottomBar shows.
        BottomBar(
            modifier = Modifier
                .fillMaxWidth()
                .background(viewModel.bottomBarBackground.colorOrPalette())
                .wrapContentHeight(),
            bar = configuration
                .bottomBar,
            showAcceptWhenOk = viewModel
                .qualityOk,
            onRetake = {
                viewModel.sendAction(ScannerAction.Reject)
            },
            onAccept = {
                viewModel.sendAction(ScannerAction.Accept)
            },
        )
    }
}

/**
 * Builds a default ButtonConfiguration with visible set to false, so the top bar gets a hidden
 * cancel button; the foreground icon flag is set to true on the same object.
 */
private fun createHiddenButtonConfiguration(): ButtonConfiguration = ButtonConfiguration().apply {
    this.visible = false
    this.foreground.iconVisible = true
}

@Composable
fun BottomBar(
    modifier: Modifier,
    bar: AcknowledgementBottomBar,
    showAcceptWhenOk: Boolean,
    onRetake: () -> Unit = {},
    onAccept: () -> Unit = {},
) {
    // The outer column carries the caller's modifier, so the background and width given by
    // AcknowledgementView apply around the safe content area.
    Column(
        modifier = modifier,
    ) {
        Column(
            modifier = Modifier
                .safeContentArea(false)
                .fillMaxWidth()
                .wrapContentHeight(),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp,
                        top = 8.dp,
                        end = 16.dp,
                        bottom = 24.dp,
                    ),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The retake button is composed in every case and gets bar.retakeButton unchanged,
                // so its own visible flag is handled inside GalleroBarButton.
                GalleroBarButton(
                    modifier = Modifier
                        .weight(0.5f)
                        .defaultMinSize(minHeight = 48.dp),
                    config = bar.retakeButton,
                    onClick = onRetake,
                )
                // The spacer appears only when the retake button and at least one accept
                // configuration are visible. Weights are 0.5, 1 and 0.5, so a 400dp row minus 32dp
                // of padding gives each button 92dp and the spacer 184dp. Without the spacer, the
                // two buttons split the 368dp equally.
                if (bar.retakeButton.visible && (bar.acceptWhenNotOkButton.visible || bar.acceptWhenOkButton.visible)) {
                    Spacer(
                        modifier = Modifier
                            .weight(1f)
                    )
                }
                // Both branches call onAccept, so pressing accept sends ScannerAction.Accept
                // whether or not quality is ok. Only the configuration differs: false shows
                // acceptWhenNotOkButton.
                if (showAcceptWhenOk)
                    GalleroBarButton(
                        modifier = Modifier
                            .weight(0.5f)
                            .defaultMinSize(minHeight = 48.dp),
                        config = bar.acceptWhenOkButton,
                        onClick = onAccept,
                    )
                else
                    GalleroBarButton(
                        modifier = Modifier
                            .weight(0.5f)
                            .defaultMinSize(minHeight = 48.dp),
                        config = bar.acceptWhenNotOkButton,
                        onClick = onAccept,
                    )
            }
        }
    }
}

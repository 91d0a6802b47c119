/*
 * Builds the cropping screen in two layers. A view-model entry assembles the top bar, with its
 * confirm button and progress spinner, and collects the view model's flows into State values. A
 * stateless overload then lays out the polygon editor above a three-button bottom bar. Data flows
 * one way: the stateless layer only reads parameters, and clicks go back up as view-model method
 * references. isTransformingCrop is the shared gate: while it is true, the confirm, back, detect,
 * rotate and reset actions are disabled and the spinner fades in.
 */
package app.crop

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.LocalContentAlpha
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.document.configuration.CroppingScreenConfiguration
import io.gallero.sdk.ui_v2.document.configuration.GalleroLocalTopBar
import io.gallero.sdk.ui_v2.document.configuration.TopBar

import app.button.GalleroBarButton
import app.button.GalleroButton
import app.button.safeContentArea
import app.ui.common.stringTextValue
import app.ui.document.R
import io.gallero.sdk.image.ImageRef
import app.ui.theme.ButtonDimensions
import ui.theme.LocalGalleroTheme
import ui.theme.paletteColor

/**
 * Each button has weight 1, so the three split the row width equally, and each keeps at least the
 * minimum button height. Detect also needs module results, and reset needs a resettable polygon.
 * For example, with results available, a polygon that is not resettable and no transform running,
 * detect and rotate are enabled and reset is disabled.
 */
@Composable
fun CropBottomBar(
    configuration: CroppingScreenConfiguration,
    backgroundColor: GalleroColor,
    isModuleResultsAvailable: Boolean,
    isPolygonResettable: Boolean,
    isTransformingCrop: Boolean,
    onDetectPolygonClicked: () -> Unit,
    onRotateClicked: () -> Unit,
    onResetClicked: () -> Unit,
) {
    // Outer box holding the button row
    Box(
        modifier = Modifier
            .wrapContentSize()
            .background(backgroundColor.colorOrPalette()),
    ) {
        // Row of the three buttons
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(8.dp)
                .safeContentArea(addStatusBarPadding = false),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            GalleroBarButton(
                modifier = Modifier
                    .defaultMinSize(minHeight = ButtonDimensions.MinimumButtonHeight)
                    .weight(1.0f),
                config = configuration.bottomBar.detectButton,
                painter = painterResource(R.drawable.ic_detect),
                enabled = isModuleResultsAvailable && !isTransformingCrop,
                onClick = onDetectPolygonClicked,
            )
            GalleroBarButton(
                modifier = Modifier
                    .defaultMinSize(minHeight = ButtonDimensions.MinimumButtonHeight)
                    .weight(1.0f),
                config = configuration.bottomBar.rotateButton,
                painter = painterResource(R.drawable.ic_rotate),
                enabled = !isTransformingCrop,
                onClick = onRotateClicked,
            )
            // Both conditions must hold. A polygon that is resettable is still locked while a
            // transform runs.
            GalleroBarButton(
                modifier = Modifier
                    .defaultMinSize(minHeight = ButtonDimensions.MinimumButtonHeight)
                    .weight(1.0f),
                config = configuration.bottomBar.resetButton,
                painter = painterResource(R.drawable.ic_reset),
                enabled = isPolygonResettable && !isTransformingCrop,
                onClick = onResetClicked,
            )
        }
    }
}

/**
 * Screen entry taking a view model. The modifier, padding and onBack arguments may be omitted; an
 * omitted onBack is a remembered no-op.
 */
@Composable
fun CroppingScreenView(
    modifier: Modifier = Modifier,
    viewModel: CroppingViewModel,
    contentPadding: PaddingValues = PaddingValues(),
    onBackPressed: () -> Unit = { defaultOnBackPressed() },
) {
    // The top bar is built once per viewModel and cached in the slot table. Its title and back-button
    // lambdas read viewModel lazily, so later configuration reads still go through the view
    // model; a different viewModel instance rebuilds it.
    val topBar = remember(viewModel) {
        // Title, back button and icon are passed as lambdas and evaluated later. The background,
        // by contrast, is read from viewModel once inside remember, so a changed topBarBackground
        // is not picked up until a different viewModel instance rebuilds the bar.
        GalleroLocalTopBar(
            { topBarTitle(viewModel) },
            { topBarBackButton(viewModel) },
            { TopBarIcon.painter() },
            viewModel.topBarBackground,
        ) {
            // Collected inside the trailing content lambda held by the cached bar. The value
            // drives both the spinner fade and the confirm button's enabled flag.
            val isTransforming = viewModel.isTransformingCrop.collectAsState().value
            // Animates toward 1 over 250 ms when a transform starts and back toward 0 when it
            // ends. The spinner uses this value directly, while the icon button uses one minus it.
            val progressAlpha = animateFloatAsState(
                if (isTransforming) 1.0f else 0.0f,
                tween(250),
                label = "progressAlpha",
            )
            // When the confirm button is configured invisible, nothing is drawn here, including
            // the spinner, so the top bar gives no transform feedback.
            if (viewModel.configuration.topBarConfirmButton.visible) {
                // Box stacking the progress indicator and the confirm button
                Box(
                    modifier = Modifier.wrapContentSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    // Always composed, but invisible at alpha 0. It is centred under the confirm
                    // button in the same Box.
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(24.dp)
                            .graphicsLayer(alpha = progressAlpha.value),
                        // The palette selector lambda captures nothing and is reused
                        // across recompositions.
                        color = paletteColor { sbColorOnPrimary },
                        strokeWidth = 2.dp,
                    )
                    // Read once per composition and used as the content description by both the
                    // icon and the text variants.
                    val label = viewModel.configuration.topBarConfirmButton.accessibilityDescription.stringTextValue()
                    // The 64 dp minimum width applies to both variants.
                    Box(modifier = Modifier.widthIn(min = 64.dp)) {
                        // Only the icon variant fades with progressAlpha. The text variant stays
                        // fully visible and relies solely on enabled = !isTransforming.
                        if (viewModel.configuration.topBarConfirmButton.foreground.iconVisible) {
                            // Icon version
                            CompositionLocalProvider(
                                LocalContentAlpha provides 1.0f,
                                content = { ConfirmButtonContent(label, progressAlpha, viewModel, isTransforming).content() },
                            )
                        } else {
                            // Text version
                            // The confirm callback is recreated only when the viewModel
                            // instance changes.
                            val onConfirm = remember(viewModel) { ConfirmApplyCropFunction(viewModel) }
                            // The semantics mirror the icon variant: the configured description
                            // plus a Button role.
                            GalleroButton(
                                modifier = Modifier.semantics {
                                    contentDescription = label
                                    role = Role.Button
                                },
                                config = viewModel.configuration.topBarConfirmButton,
                                enabled = !isTransforming,
                                onClick = { onConfirm() },
                                textStyle = LocalGalleroTheme.current.typography.body2,
                            )
                        }
                    }
                }
            }
        }
    }
    // Column with the top bar and the cropping content
    Column(
        modifier = modifier.background(viewModel.configuration.backgroundColor.colorOrPalette()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The back action is disabled while a crop transform is running.
        TopBar(
            topBar,
            !viewModel.isTransformingCrop.collectAsState().value,
            onBackPressed,
        )
        // Weight 1 gives the content all the height left under the top bar, and contentPadding is
        // applied inside that space.
        val contentModifier = Modifier
            .weight(1.0f)
            .fillMaxWidth()
            .padding(contentPadding)
        val configuration = viewModel.configuration
        val bottomBarColor = viewModel.bottomBarBackground
        // Kept as State and passed down, so the editor reads the image itself; only its null check
        // is taken here.
        val polygonState = viewModel.detectedImage.collectAsState()
        val polygonController = viewModel.polygonController
        // A null image means no detection result, which disables the detect button.
        val isModuleResultsAvailable = polygonState.value != null
        val isPolygonResettable = viewModel.canReset.collectAsState().value
        // Collected again here to feed the bottom bar's enabled flags.
        val isTransformingCrop = viewModel.isTransformingCrop.collectAsState().value
        // Delegates to the stateless overload. The three method references are the only path from
        // bottom-bar clicks back to the view model.
        CroppingScreenView(
            contentModifier,
            configuration,
            bottomBarColor,
            polygonState,
            polygonController,
            isModuleResultsAvailable,
            isPolygonResettable,
            isTransformingCrop,
            viewModel::detectPolygon,
            viewModel::rotate,
            viewModel::resetPolygon,
        )
    }
}

/**
 * Stateless content: the polygon editor fills the remaining height above the bottom bar.
 */
@Composable
fun CroppingScreenView(
    modifier: Modifier = Modifier,
    configuration: CroppingScreenConfiguration,
    bottomBarBackgroundColor: GalleroColor,
    polygonState: State<ImageRef?>,
    polygonController: DocumentCroppingComponent,
    isModuleResultsAvailable: Boolean,
    isPolygonResettable: Boolean,
    isTransformingCrop: Boolean,
    onDetectPolygonClicked: () -> Unit,
    onRotateClicked: () -> Unit,
    onResetClicked: () -> Unit,
) {
    // Column with the polygon editor above the bottom bar
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(configuration.backgroundColor.colorOrPalette()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Weight 1 lets the editor fill all the height above the bottom bar. The polygon,
        // magnetic-line and handle colours are resolved from the configuration on each
        // composition.
        CropPolygonImageView(
            Modifier
                .fillMaxWidth()
                .weight(1.0f),
            polygonController,
            polygonState,
            configuration.croppingPolygonColor.colorOrPalette(),
            configuration.croppingPolygonMagneticLineColor.colorOrPalette(),
            configuration.croppingHandlerColor.colorOrPalette(),
        )
        // Receives the flags unchanged, so its enabled states match the values collected by the
        // caller.
        CropBottomBar(
            configuration,
            bottomBarBackgroundColor,
            isModuleResultsAvailable,
            isPolygonResettable,
            isTransformingCrop,
            onDetectPolygonClicked,
            onRotateClicked,
            onResetClicked,
        )
    }
}

/**
 * Does nothing. It is the default onBackPressed target, so omitting that argument gives a back
 * button with no effect.
 */
fun defaultOnBackPressed() {
}

/**
 * Plain accessor called from the top-bar title lambda. It applies no default, so whatever the
 * configuration holds is shown.
 */
fun topBarTitle(viewModel: CroppingViewModel): StyledText {
    return viewModel.configuration.topBarTitle
}

/**
 * Plain accessor called from the top-bar back-button lambda, returning the configured button
 * unchanged.
 */
fun topBarBackButton(viewModel: CroppingViewModel): ButtonConfiguration {
    return viewModel.configuration.topBarBackButton
}

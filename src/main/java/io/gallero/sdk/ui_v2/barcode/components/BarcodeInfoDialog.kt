/*
 * Draws the card shown for one scanned barcode in three states: the result with its image, title,
 * subtitle and two buttons; a shimmering placeholder with a progress message while loading; and an
 * error message with cancel and retry buttons. Each of the three public entry points fills
 * BarcodeInfoDialogSkeleton, which stacks a padded top slot, a 1dp divider and a 72dp bottom slot
 * in a column clipped to rounded corners. Texts, colors, visibility flags and button settings are
 * read from SingleScanningMode and BarcodeInfoMapping, and click lambdas are passed straight to
 * the buttons. Shared sizes are file-level constants, and the previews at the end render each
 * state.
 */
package io.gallero.sdk.ui_v2.barcode.components

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.button.GalleroButton
import coil.compose.AsyncImage
import coil.request.ImageRequest
import app.dimens.Dimens
import io.gallero.sdk.ui_v2.barcode.common.R
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemErrorState
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import shimmer.Shimmer
import app.ui.common.styledTextValue
import ui.theme.LocalGalleroTheme
import ui.theme.paletteColor
import ui.theme.withShadow

/**
 * Shared layout for all three states: the caller supplies the two slot contents and the button
 * configurations, and the skeleton reads the buttons only to decide whether the divider and bottom
 * slot are drawn. Each slot lambda receives a Modifier it must apply, so padding and sizing stay
 * defined here rather than in the slot code. With isDividerVisible left false, the bottom zone is
 * always drawn.
 */
@Composable
private fun BarcodeInfoDialogSkeleton(
    modifier: Modifier = Modifier.fillMaxWidth(),
    cancelButton: ButtonConfiguration,
    submitButton: ButtonConfiguration,
    top: @Composable (modifier: Modifier) -> Unit,
    bottom: @Composable (modifier: Modifier) -> Unit,
    dividerColor: GalleroColor,
    isDividerVisible: Boolean = false
) {
    // Clipping the whole column makes both the top content and the divider follow the same rounded
    // corners as the images inside.
    Column(
        modifier = modifier
            .clip(roundedCornersShape)
    ) {
        // The top slot gets full width and 16dp padding on every side, but its height is left to
        // its content.
        top(
            Modifier
                .fillMaxWidth()
                .padding(dialogPadding)
        )
        // With the flag set and both buttons hidden, the divider and the bottom zone are left out
        if (isDividerVisible.not() || cancelButton.visible || submitButton.visible) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(bottomZoneDividerHeight)
                    .background(dividerColor.colorOrPalette())
            )
            // The bottom zone is fixed at 72dp including its 16dp padding, so together with the
            // 1dp divider it adds 73dp under the top slot.
            bottom(
                Modifier
                    .height(bottomZoneHeight)
                    .fillMaxWidth()
                    .padding(dialogPadding)
            )
        }

    }
}

/**
 * Result state: the top slot shows the barcode image and texts and the bottom slot shows the
 * cancel and submit buttons. isDividerVisible is true, so hiding both buttons in useCase removes
 * the bottom zone entirely.
 */
@Composable
fun BarcodeInfoDialog(
    modifier: Modifier = Modifier.fillMaxWidth(),
    useCase: SingleScanningMode,
    data: BarcodeFormattedData,
    closeClick: () -> Unit,
    submitClick: () -> Unit
) {
    BarcodeInfoDialogSkeleton(
        modifier = modifier,
        cancelButton = useCase.cancelButton,
        submitButton = useCase.submitButton,
        top = { TopBarcodeInfo(modifier = it, mode = useCase, data = data) },
        bottom = { BottomBarcodeInfo(modifier = it, mode = useCase, closeClick, submitClick) },
        dividerColor = useCase.dividerColor,
        isDividerVisible = true
    )
}

/**
 * Loading state: a shimmer placeholder on top and a spinner with the loading message below. Button
 * visibility and divider color come from useCase.barcodeInfoMapping, while the loading message
 * comes from config. No isDividerVisible is passed, so the divider and bottom zone are shown
 * regardless of the button flags.
 */
@Composable
fun BarcodeInfoDialogLoading(
    modifier: Modifier = Modifier.fillMaxWidth(),
    config: BarcodeInfoMapping,
    useCase: SingleScanningMode
) {
    BarcodeInfoDialogSkeleton(
        modifier = modifier,
        cancelButton = useCase.barcodeInfoMapping.errorState.cancelButton,
        submitButton = useCase.barcodeInfoMapping.errorState.retryButton,
        top = { ProgressTop(modifier = it) },
        bottom = { ProgressBottom(modifier = it, mapping = config) },
        dividerColor = useCase.barcodeInfoMapping.dividerColor
    )
}

/**
 * Error state built only from config: its errorState supplies the title, subtitle and both
 * buttons, and discardClick is wired to the cancel button.
 */
@Composable
fun BarcodeInfoDialogError(
    modifier: Modifier = Modifier.fillMaxWidth(),
    config: BarcodeInfoMapping,
    discardClick: () -> Unit,
    retryClick: () -> Unit
) {
    BarcodeInfoDialogSkeleton(
        modifier = modifier,
        cancelButton = config.errorState.cancelButton,
        submitButton = config.errorState.retryButton,
        top = { ErrorTop(modifier = it, mapping = config) },
        bottom = {
            ErrorBottom(
                modifier = it,
                state = config.errorState,
                closeClick = discardClick,
                retryClick = retryClick
            )
        },
        dividerColor = config.dividerColor,
        isDividerVisible = true
    )
}

/**
 * Lays out an optional 70dp image on the left and a column of title and subtitle that takes the
 * remaining width through weight(1f).
 */
@Composable
private fun TopBarcodeInfo(
    modifier: Modifier,
    mode: SingleScanningMode,
    data: BarcodeFormattedData
) {
    Row(
        modifier = modifier
    ) {
        // When the image is turned off, no image box or 16dp spacer is composed, but the
        // imageMargin spacer below still indents the texts.
        if (mode.barcodeImageVisible) {
            // "BARCODE_IMAGE" marks an image that comes as a bitmap instead of an address to load
            if (!data.barcodeImage.isNullOrEmpty() && data.barcodeImage != "BARCODE_IMAGE") {
                // Reading LocalContext here keeps it inside the composition, where it is needed to
                // build the image request.
                val context = LocalContext.current
                // A placeholder is set as a ColorDrawable built from the outline palette color at
                // 90% alpha, because the request builder takes an Android drawable and not a
                // Compose Color.
                val request =
                    ImageRequest.Builder(context).data(data.barcodeImage)
                        .placeholder(
                            ColorDrawable(
                                paletteColor {
                                    sbColorOutline
                                }
                                    .copy(alpha = 0.9f).toArgb()
                            )
                        )
                        .build()

                // Crop scaling fills the 70dp square and cuts off any overflow, so images of any
                // aspect ratio keep the same footprint. A null contentDescription marks the image
                // as decorative for accessibility services.
                AsyncImage(
                    model = request,
                    contentDescription = null,
                    modifier = Modifier
                        .size(imageSize)
                        .clip(roundedCornersShape),
                    contentScale = ContentScale.Crop
                )
            } else if (data.barcodeImage == "BARCODE_IMAGE" && data.barcodeImageBitmap != null) {
                // Reached only when the marker string is set and a bitmap is present; the Android
                // bitmap is wrapped for Compose on each recomposition.
                Image(
                    bitmap = data.barcodeImageBitmap.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier
                        .size(imageSize)
                        .clip(roundedCornersShape),
                    contentScale = ContentScale.Crop,
                )
            } else {
                // Fallback for a null or empty image address, or a marker with no bitmap: an empty
                // surface-colored square keeps the text column at the same offset.
                Box(
                    modifier = Modifier
                        .size(imageSize)
                        .clip(roundedCornersShape)
                        .background(
                            paletteColor {
                                sbColorSurfaceLow
                            },
                            roundedCornersShape
                        )
                )
            }
            // This fixed 16dp spacer is in addition to the imageMargin spacer that follows, so the
            // text starts 32dp after a visible image.
            Spacer(modifier = Modifier.width(16.dp))
        }
        Spacer(modifier = Modifier.width(imageMargin))
        Column(
            modifier = Modifier
                .weight(1f)
        ) {
            // Titles longer than two lines end with an ellipsis, and the text shadow comes from
            // the same title configuration as the color.
            if (mode.barcodeTitle.visible) {
                Text(
                    text = data.title,
                    color = mode.barcodeTitle.color.colorOrPalette(),
                    maxLines = dialogTitleMaxLines,
                    overflow = TextOverflow.Ellipsis,
                    style = LocalGalleroTheme.current.typography.subtitle1.withShadow(mode.barcodeTitle)
                )
            }
            // The 6dp gap belongs to the subtitle, so with the subtitle hidden no trailing space
            // is left under the title.
            if (mode.barcodeSubtitle.visible) {
                Spacer(modifier = Modifier.height(titleSubtitleSpacer))

                Text(
                    text = data.subtitle,
                    color = mode.barcodeSubtitle.color.colorOrPalette(),
                    maxLines = dialogSubtitleMaxLines,
                    overflow = TextOverflow.Ellipsis,
                    style = LocalGalleroTheme.current.typography.body1.withShadow(mode.barcodeSubtitle)
                )
            }
        }
    }
}


/**
 * Cancel and submit buttons share the row equally; each receives its own lambda and configuration
 * from the mode.
 */
@Composable
private fun BottomBarcodeInfo(
    modifier: Modifier,
    mode: SingleScanningMode,
    closeClick: () -> Unit,
    submitClick: () -> Unit
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both buttons take weight(1f) and are still composed even when their visible flag is off;
        // GalleroButton is left to decide how a hidden button is drawn.
        GalleroButton(
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            config = mode.cancelButton,
            onClick = closeClick
        )
        Spacer(modifier = Modifier.width(buttonSpacer))
        GalleroButton(
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            config = mode.submitButton,
            onClick = submitClick
        )
    }
}

/**
 * Same two-button layout as the result state, but the buttons come from the error state and retry
 * also carries an icon.
 */
@Composable
private fun ErrorBottom(
    modifier: Modifier,
    state: BarcodeItemErrorState,
    closeClick: () -> Unit,
    retryClick: () -> Unit
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        GalleroButton(
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            config = state.cancelButton,
            onClick = closeClick
        )
        Spacer(modifier = Modifier.width(buttonSpacer))
        // The retry icon is loaded from this module's drawable resources through painterResource,
        // next to the text from state.retryButton.
        GalleroButton(
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            config = state.retryButton,
            painter = painterResource(id = R.drawable.ic_retry),
            onClick = retryClick
        )
    }
}

/**
 * Centers the error title and subtitle both vertically and horizontally, with the same line limits
 * as the result texts: two for the title and five for the subtitle.
 */
@Composable
private fun ErrorTop(
    modifier: Modifier,
    mapping: BarcodeInfoMapping,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (mapping.errorState.title.visible) {
            Text(
                text = mapping.errorState.title.styledTextValue(),
                color = mapping.errorState.title.color.colorOrPalette(),
                maxLines = dialogTitleMaxLines,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center,
                style = LocalGalleroTheme.current.typography.subtitle1.withShadow(mapping.errorState.title)
            )
        }
        // Unlike the result state, this 6dp spacer is composed whether or not the title and
        // subtitle are visible.
        Spacer(modifier = Modifier.height(titleSubtitleSpacer))
        if (mapping.errorState.subtitle.visible) {
            Text(
                text = mapping.errorState.subtitle.styledTextValue(),
                color = mapping.errorState.subtitle.color.colorOrPalette(),
                maxLines = dialogSubtitleMaxLines,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center,
                style = LocalGalleroTheme.current.typography.body1.withShadow(mapping.errorState.subtitle)
            )
        }
    }
}


/**
 * Centers a 21dp spinner and the loading message in the bottom zone.
 */
@Composable
private fun ProgressBottom(
    modifier: Modifier,
    mapping: BarcodeInfoMapping,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        // The spinner is always drawn and takes its color from loadingMessage even when that
        // message is hidden.
        CircularProgressIndicator(
            modifier = Modifier.size(progressSize),
            color = mapping.loadingMessage.color.colorOrPalette()
        )
        // The 6dp gap is added only with the text, so a hidden message leaves the spinner alone
        // and centered.
        if (mapping.loadingMessage.visible) {
            Spacer(
                modifier = Modifier.width(progressPadding)
            )
            Text(
                text = mapping.loadingMessage.styledTextValue(),
                color = mapping.loadingMessage.color.colorOrPalette(),
                style = LocalGalleroTheme.current.typography.body1.withShadow(mapping.loadingMessage),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }

    }
}

/**
 * Shimmer placeholder that mirrors the result layout: a 70dp square and three bars whose heights
 * add up to 22 + 4 + 22 + 6 + 16 = 70dp, the same height as the image square.
 */
@Composable
internal fun ProgressTop(modifier: Modifier) {
    // Every placeholder box is painted with the same brush supplied by Shimmer, so they animate
    // together.
    Shimmer(
        paletteColor {
            sbColorOutline
        }
    ) { shimmerBrush ->
        Row(
            modifier = modifier
        ) {
            Box(
                modifier = Modifier
                    .size(imageSize)
                    .clip(roundedCornersShape)
                    .background(shimmerBrush)
            )

            Spacer(modifier = Modifier.width(imageMargin))

            Column(
                modifier = Modifier.weight(1f)
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(placeholderHeaderTextHeight)
                        .clip(roundedCornersShape)
                        .background(shimmerBrush)
                )

                Spacer(modifier = Modifier.height(placeholderHeaderTextSpacer))

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(placeholderHeaderTextHeight)
                        .clip(roundedCornersShape)
                        .background(shimmerBrush)
                )

                Spacer(modifier = Modifier.height(titleSubtitleSpacer))

                // The last bar is only 30% of the column width, standing in for a short line of
                // text.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(fraction = 0.3f)
                        .height(placeholderTextHeight)
                        .clip(roundedCornersShape)
                        .background(shimmerBrush)
                )
            }
        }
    }
}

/**
 * Title and subtitle line limits, shared by the result texts and the error texts.
 */
private const val dialogTitleMaxLines = 2
private const val dialogSubtitleMaxLines = 5

/**
 * Sizes shared by the skeleton, the result layout and the shimmer placeholder; changing imageSize
 * alone breaks the 70dp match with the placeholder bar heights.
 */
private val dialogPadding = 16.dp
private val imageSize = 70.dp
private val imageMargin = 16.dp
/**
 * One shape clips the dialog, the images and the shimmer bars, so they all share the corner radius
 * from Dimens.
 */
private val roundedCornersShape = RoundedCornerShape(Dimens.cornerRadius)
/**
 * Total height of the bottom zone, which includes its 16dp padding.
 */
private val bottomZoneHeight = 72.dp
private val bottomZoneDividerHeight = 1.dp
private val placeholderHeaderTextHeight = 22.dp
private val placeholderHeaderTextSpacer = 4.dp
private val placeholderTextHeight = 16.dp
private val titleSubtitleSpacer = 6.dp
private val progressSize = 21.dp
private val progressPadding = 6.dp
private val buttonSpacer = 8.dp


/**
 * Sample data for the result previews; barcodeImage holds an address, so the previews follow the
 * AsyncImage branch.
 */
private val barcodeFormattedData =
    BarcodeFormattedData(
        uuid = "uid",
        title = "Very important barcode",
        subtitle = "Some not very long barcode text",
        barcodeImage = "https://www.google.com/images/branding/googlelogo/1x/googlelogo_color_272x92dp.png",
        barcodeImageBitmap = null
    )


/**
 * Result state with a default SingleScanningMode, drawn on a white box so the rounded card edges
 * are visible.
 */
@Preview
@Composable
private fun BarcodeInfoDialogPreview() {
    Box(
        modifier = Modifier.background(Color.White)
    ) {
        BarcodeInfoDialog(
            useCase = SingleScanningMode(),
            data = barcodeFormattedData,
            closeClick = {},
            submitClick = {}
        )
    }
}

/**
 * Both buttons hidden on a fresh SingleScanningMode, which exercises the case where the skeleton
 * leaves out the divider and bottom zone.
 */
@Preview
@Composable
private fun BarcodeInfoDialogPreviewNoButtons() {
    Box(
        modifier = Modifier.background(Color.White)
    ) {
        BarcodeInfoDialog(
            useCase = SingleScanningMode().apply {
                submitButton.visible = false
                cancelButton.visible = false
            },
            data = barcodeFormattedData,
            closeClick = {},
            submitClick = {}
        )
    }
}

/**
 * Only the submit button visible: the bottom zone is still drawn, and both buttons are still
 * composed with equal weight.
 */
@Preview
@Composable
private fun BarcodeInfoDialogPreviewOneButton() {
    Box(
        modifier = Modifier.background(Color.White)
    ) {
        BarcodeInfoDialog(
            useCase = SingleScanningMode().apply {
                submitButton.visible = true
                cancelButton.visible = false
            },
            data = barcodeFormattedData,
            closeClick = {},
            submitClick = {}
        )
    }
}

/**
 * Loading preview: the message comes from the mapping of the screen configuration's use case,
 * while the buttons and divider come from a new SingleScanningMode.
 */
@Preview
@Composable
private fun BarcodeInfoDialogLoadingPreview() {
    Box(modifier = Modifier.background(Color.White)) {
        val config = BarcodeScannerScreenConfiguration()
        // The cast throws ClassCastException if the default use case is not a SingleScanningMode.
        val mode = config.useCase as SingleScanningMode
        BarcodeInfoDialogLoading(
            config = mode.barcodeInfoMapping,
            useCase = SingleScanningMode(),
        )
    }
}

/**
 * Error preview that takes its entire configuration from the default screen configuration, with
 * click handlers that do nothing.
 */
@Preview
@Composable
private fun BarcodeInfoDialogErrorPreview() {
    Box(modifier = Modifier.background(Color.White)) {
        val config = BarcodeScannerScreenConfiguration()
        val mode = config.useCase as SingleScanningMode
        BarcodeInfoDialogError(
            config = mode.barcodeInfoMapping,
            discardClick = {},
            retryClick = {}
        )
    }
}

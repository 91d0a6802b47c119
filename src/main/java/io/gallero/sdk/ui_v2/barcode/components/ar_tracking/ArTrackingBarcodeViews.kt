/*
 * Draws the overlay pieces shown over tracked barcodes: circular badges anchored to a barcode's
 * outline path, an info card with image, title, subtitle and chevron, and a shimmering placeholder
 * of that card. The card and placeholder pick every style value from the Selected or Deselected
 * half of a BarcodeItemConfiguration by the isSelected flag, and resolve colors through
 * colorOrPalette or paletteColor. Each badge places itself in a layout modifier, using the bounds
 * of the given Path directly as pixel offsets within its parent slot. The card and placeholder
 * share the same padding, chevron size, image size rule and shadow rule. Private preview functions
 * build configurations from a default scanning mode and flip visibility flags.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.common.R
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemInfoPosition
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.BadgeStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import shimmer.Shimmer
import ui.theme.LocalGalleroTheme
import ui.theme.paletteColor
import ui.theme.withShadow

/**
 * Image side used when title and subtitle are both shown or both hidden; imageSizeSmall is used
 * when exactly one of them is shown.
 */
private val imageSizeBig: Dp = 42.dp
private val imageSizeSmall: Dp = 24.dp
private val chevronSize: Dp = 24.dp
/**
 * itemPadding is applied on every side of the card, so it counts twice in the text column's width
 * budget; spacer is the gap term in that same budget.
 */
private val itemPadding: Dp = 8.dp
private val spacer: Dp = 8.dp

/**
 * A 40dp circular badge showing the count as "x" followed by data.count, so a count of 3 reads
 * "x3". Fill and border come from badge, while the text color comes from counterBadge; a tap
 * passes barcodeItem to onBarcodeItemClicked.
 */
@Composable
internal fun ArOverlayCounterBadge(
    badge: BadgeStyle,
    path: Path,
    overlayPosition: BarcodeItemInfoPosition,
    onBarcodeItemClicked: (BarcodeItem) -> Unit,
    barcodeItem: BarcodeItem,
    data: BarcodeFormattedData,
    counterBadge: BadgeStyle,
) {
    // A border is drawn only when the stroke width is positive and the stroke color is not
    // transparent; otherwise Surface gets null and draws none.
    val border = if (badge.background.strokeWidth > 0.0 && !badge.background.strokeColor.isTransparent()) {
        BorderStroke(
            badge.background.strokeWidth.dp,
            badge.background.strokeColor.colorOrPalette()
        )
    } else null

    Surface(
        modifier = Modifier
            .size(40.dp)
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                // Horizontal centering, for example: path center x 200px and badge width 80px
                // (40dp at density 2) give lX 160. The width is halved with integer division
                // before it is subtracted from the float center.
                val bounds = path.getBounds()
                val lX = bounds.center.x - placeable.width / 2
                // A stacked badge sits above the barcode, otherwise it is centered on it
                val yY = if (overlayPosition == BarcodeItemInfoPosition.STACKED) {
                    // Example: center y 300px, height 80px and 8dp as 16px give 204, so the
                    // badge's bottom edge sits 16px above the path center.
                    bounds.center.y - placeable.height - 8.dp.toPx()
                } else {
                    // Same numbers in the centered case give 300 - 40 = 260, so the badge's middle
                    // lands on the path center.
                    bounds.center.y - placeable.height / 2
                }
                // The node reports only the badge's own size; the path offset just moves where it
                // is placed, and the float offsets are truncated by toInt.
                layout(placeable.width, placeable.height) {
                    placeable.placeRelative(lX.toInt(), yY.toInt())
                }
            }
            .clickable(onClick = { onBarcodeItemClicked(barcodeItem) }),
        shape = CircleShape,
        color = badge.background.fillColor.colorOrPalette(),
        border = border,
    ) {
        Box(
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "x${data.count}",
                modifier = Modifier.align(Alignment.Center),
                color = counterBadge.foregroundColor.colorOrPalette(),
                maxLines = 1,
            )
        }
    }
}

/**
 * Info card for one barcode: an optional image, up to two single-line texts and a chevron in a row
 * capped at 232dp wide. Text and image come from barcodeFormattedData; every color, stroke and
 * corner comes from config according to isSelected.
 */
@Composable
internal fun ArTrackingBarcodeView(
    modifier: Modifier = Modifier,
    config: BarcodeItemConfiguration,
    barcodeFormattedData: BarcodeFormattedData,
    isSelected: Boolean,
) {
    val subtitle = if (isSelected) config.subtitleSelected else config.subtitleDeselected
    val title = if (isSelected) config.titleSelected else config.titleDeselected

    // xor is true when exactly one text line is visible. Title on and subtitle off gives 24dp;
    // both on or both off give 42dp.
    val imageSize = remember {
        if (subtitle.visible xor title.visible) imageSizeSmall else imageSizeBig
    }

    val backgroundColor = if (isSelected) config.backgroundSelected.fillColor.colorOrPalette() else config.backgroundDeselected.fillColor.colorOrPalette()
    val strokeColor = if (isSelected) config.backgroundSelected.strokeColor.colorOrPalette() else config.backgroundDeselected.strokeColor.colorOrPalette()
    val strokeWidth = if (isSelected) config.backgroundSelected.strokeWidth.dp else config.backgroundDeselected.strokeWidth.dp
    val backgroundShape = RoundedCornerShape((if (isSelected) config.backgroundSelected.cornerRadius else config.backgroundDeselected.cornerRadius).dp)
    // Image corners are 2dp tighter than the card corners and floored at zero. A radius of 10
    // gives 8dp, and a radius of 1 gives 0dp.
    val imageContainerShape = remember { RoundedCornerShape(((if (isSelected) config.backgroundSelected.cornerRadius else config.backgroundDeselected.cornerRadius) - 2).coerceAtLeast(0.0).dp) }

    // A shadow is added only for a fully opaque fill, so any alpha below 1 draws none. clip =
    // false keeps the shadow from clipping the content.
    val elevationModifier = modifier.then(
        if (backgroundColor.alpha == 1.0f) {
            Modifier.shadow(
                elevation = 8.dp,
                shape = backgroundShape,
                clip = false,
            )
        } else {
            Modifier
        }
    )

    // Background and border are drawn in the card shape, then content is clipped to it, then
    // padding insets the children by itemPadding from the edge.
    Row(
        modifier = elevationModifier
            .sizeIn(maxWidth = 232.dp)
            .wrapContentWidth()
            .background(color = backgroundColor, shape = backgroundShape)
            .border(
                width = strokeWidth,
                color = strokeColor,
                shape = backgroundShape
            )
            .clip(backgroundShape)
            .padding(itemPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The whole image section, including its trailing gap, exists only when
        // config.imageVisible is set.
        if (config.imageVisible) {
            Row {
                if (config.imageVisible) {
                    val barcodeImage = barcodeFormattedData.barcodeImage
                    // Three cases by barcodeImage. Any non-empty string other than the
                    // "BARCODE_IMAGE" marker is loaded as an image request, with a surface-colored
                    // drawable shown until it arrives.
                    if (!barcodeImage.isNullOrEmpty() && barcodeFormattedData.barcodeImage != "BARCODE_IMAGE") {
                        val request = ImageRequest.Builder(LocalContext.current)
                            .data(barcodeFormattedData.barcodeImage)
                            .placeholder(ColorDrawable(paletteColor { sbColorSurfaceLow }.toArgb()))
                            .build()
                        AsyncImage(
                            model = request,
                            contentDescription = null,
                            modifier = Modifier.size(imageSize).clip(imageContainerShape),
                            contentScale = ContentScale.Fit,
                        )
                    } else if (barcodeFormattedData.barcodeImage == "BARCODE_IMAGE" && barcodeFormattedData.barcodeImageBitmap != null) {
                        // The "BARCODE_IMAGE" marker together with a non-null bitmap draws that
                        // in-memory bitmap at the same size and clip.
                        Image(
                            bitmap = barcodeFormattedData.barcodeImageBitmap.asImageBitmap(),
                            contentDescription = null,
                            modifier = Modifier.size(imageSize).clip(imageContainerShape),
                            contentScale = ContentScale.Fit,
                        )
                    } else {
                        // Fallback for a null or empty value, or for the marker without a bitmap.
                        // A plain surface-colored box of the same size keeps the text column in
                        // place.
                        Box(
                            modifier = Modifier.size(imageSize)
                                .clip(imageContainerShape)
                                .background(color = paletteColor { sbColorSurfaceLow }, shape = imageContainerShape)
                        )
                    }
                    // The 8dp gap appears only when a text line follows, so an image-only card has
                    // no trailing space.
                    if (subtitle.visible or title.visible) {
                        Spacer(
                            modifier = Modifier.width(8.dp)
                        )
                    }
                }
            }
        }
        // Leaves room for the padding, the image and the chevron
        Column(
            modifier = Modifier.sizeIn(maxWidth = 232.dp - itemPadding * 2 - imageSize - chevronSize - spacer)
        ) {
            // The column above is capped at 232 - 2*8 - 42 - 24 - 8 = 142dp with the big image, or
            // 160dp with the small one. Each line is ellipsized to one row.
            if (title.visible) {
                Text(
                    text = barcodeFormattedData.title,
                    modifier = Modifier,
                    color = title.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalGalleroTheme.current.typography.subtitle1.withShadow(title),
                )
            }
            if (subtitle.visible) {
                // The 4dp gap between lines is added only when both title and subtitle are shown.
                if (title.visible) {
                    Spacer(
                        modifier = Modifier.height(4.dp)
                    )
                }
                Text(
                    text = barcodeFormattedData.subtitle,
                    color = subtitle.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalGalleroTheme.current.typography.body1.withShadow(subtitle),
                )
            }
        }
        // The chevron appears whenever any text line is visible. It is tinted with the title color
        // even when only the subtitle is shown.
        if (title.visible || subtitle.visible) {
            Icon(
                imageVector = Icons.Default.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.size(chevronSize),
                tint = title.color.colorOrPalette(),
            )
        }
    }
}

@Composable
internal fun ArTrackingBarcodeViewPlaceholder(
    modifier: Modifier = Modifier,
    config: BarcodeItemConfiguration,
    isSelected: Boolean,
) {
    val subtitle = if (isSelected) config.subtitleSelected else config.subtitleDeselected
    val title = if (isSelected) config.titleSelected else config.titleDeselected

    val imageSize = remember {
        if (subtitle.visible xor title.visible) imageSizeSmall else imageSizeBig
    }
    // Decided by config.subtitleSelected.visible alone: 22dp when it is visible, otherwise 24dp.
    val titleHeight = remember { (if (config.subtitleSelected.visible) 22 else 24).dp }
    val backgroundColor = if (isSelected) config.backgroundSelected.fillColor.colorOrPalette() else config.backgroundDeselected.fillColor.colorOrPalette()
    val backgroundShape = remember { RoundedCornerShape((if (isSelected) config.backgroundSelected.cornerRadius else config.backgroundDeselected.cornerRadius).dp) }
    val strokeColor = if (isSelected) config.backgroundSelected.strokeColor.colorOrPalette() else config.backgroundDeselected.strokeColor.colorOrPalette()
    val strokeWidth = if (isSelected) config.backgroundSelected.strokeWidth.dp else config.backgroundDeselected.strokeWidth.dp

    // Uses the same corner rule as the card's image (card radius minus 2, floored at 0) for every
    // placeholder block.
    val imageCornerRadius = ((if (isSelected) config.backgroundSelected.cornerRadius else config.backgroundDeselected.cornerRadius) - 2).coerceAtLeast(0.0).dp
    // The outline palette color is handed to Shimmer, which supplies the brush that all blocks
    // below paint with.
    val placeholderColor = paletteColor { sbColorOutline }

    Shimmer(
        color = placeholderColor,
    ) { shimmerBrush ->
        Row(
            modifier = modifier
                .then(
                    if (backgroundColor.alpha == 1.0f) {
                        Modifier.shadow(
                            elevation = 8.dp,
                            shape = backgroundShape,
                            clip = false,
                        )
                    } else {
                        Modifier
                    }
                )
                .background(color = backgroundColor, shape = backgroundShape)
                .border(
                    width = strokeWidth,
                    color = strokeColor,
                    shape = backgroundShape
                )
                .clip(backgroundShape)
                .padding(itemPadding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The image block follows the same 24dp/42dp imageSize rule as the real card.
            if (config.imageVisible) {
                Row {
                    PlaceholderObject(
                        modifier = Modifier.size(imageSize),
                        shimmerBrush = shimmerBrush,
                        cornerRadius = imageCornerRadius,
                    )
                    if (subtitle.visible or title.visible) {
                        Spacer(
                            modifier = Modifier.width(8.dp)
                        )
                    }
                }
            }
            // Unlike the real card, this column has no width cap. The title block is a fixed 160dp
            // wide and the subtitle block is 60dp by 16dp.
            Column {
                if (title.visible) {
                    PlaceholderObject(
                        modifier = Modifier.height(titleHeight).width(160.dp),
                        shimmerBrush = shimmerBrush,
                        cornerRadius = imageCornerRadius,
                    )
                }
                if (subtitle.visible) {
                    if (title.visible) {
                        Spacer(
                            modifier = Modifier.height(4.dp)
                        )
                    }
                    PlaceholderObject(
                        modifier = Modifier.height(16.dp).width(60.dp),
                        shimmerBrush = shimmerBrush,
                        cornerRadius = imageCornerRadius,
                    )
                }
            }
            // Same chevron rule and tint as the real card, so the placeholder keeps the card's
            // trailing icon.
            if (title.visible || subtitle.visible) {
                Icon(
                    imageVector = Icons.Default.KeyboardArrowRight,
                    contentDescription = null,
                    modifier = Modifier.size(chevronSize),
                    tint = title.color.colorOrPalette(),
                )
            }
        }
    }
}

/**
 * A rounded box filled with the shimmer brush. Clipping before the background keeps the brush
 * inside the corners. The 4dp default is overridden by every call shown here.
 */
@Composable
private fun PlaceholderObject(
    modifier: Modifier = Modifier,
    shimmerBrush: Brush,
    cornerRadius: Dp = 4.dp,
) {
    val shape = RoundedCornerShape(cornerRadius)
    Box(
        modifier = modifier
            .clip(shape)
            .background(brush = shimmerBrush, shape = shape)
    )
}

/**
 * Image-only placeholder: all four text flags are off, so xor is false and the block is 42dp, with
 * no spacer and no chevron.
 */
@Composable
private fun ArTrackingBarcodeViewPlaceholderImageNoText() {
    ArTrackingBarcodeViewPlaceholder(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration.apply {
            imageVisible = true
            titleDeselected.apply { visible = false }
            subtitleDeselected.apply { visible = false }
            titleSelected.apply { visible = false }
            subtitleSelected.apply { visible = false }
        },
        isSelected = false,
    )
}

/**
 * Only the selected subtitle is hidden while rendering deselected, so the deselected subtitle
 * block still shows. The visible effect is titleHeight becoming 24dp.
 */
@Composable
private fun ArTrackingBarcodeViewPlaceholderPreviewNoSubtitle() {
    ArTrackingBarcodeViewPlaceholder(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration.apply {
            subtitleSelected.apply { visible = false }
        },
        isSelected = false,
    )
}

/**
 * Default deselected card whose image string is a URL, so it takes the image-request branch.
 */
@Composable
private fun ArTrackingBarcodeViewPreviewFull() {
    ArTrackingBarcodeView(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration,
        barcodeFormattedData = BarcodeFormattedData(
            "uid",
            "Title",
            "Subtitle",
            "https://cdn.example/uploads/app-mockup.jpg"
        ),
        isSelected = false,
    )
}

/**
 * Same data as the deselected preview, drawn with the selected styling.
 */
@Composable
private fun ArTrackingBarcodeViewPreviewFullSelected() {
    ArTrackingBarcodeView(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration,
        barcodeFormattedData = BarcodeFormattedData(
            "uid",
            "Title",
            "Subtitle",
            "https://cdn.example/uploads/app-mockup.jpg"
        ),
        isSelected = true,
    )
}

/**
 * Default configuration placeholder in deselected styling.
 */
@Composable
private fun ArTrackingBarcodeViewPlaceholderPreviewFull() {
    ArTrackingBarcodeViewPlaceholder(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration,
        isSelected = false,
    )
}

/**
 * Default configuration placeholder in selected styling.
 */
@Composable
private fun ArTrackingBarcodeViewPlaceholderPreviewFullSelected() {
    ArTrackingBarcodeViewPlaceholder(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration,
        isSelected = true,
    )
}

/**
 * Deselected corner radius 0 floors the image corners at 0, giving a square image. All text flags
 * are off, so the image is 42dp with no spacer or chevron.
 */
@Composable
private fun ArTrackingBarcodeViewPreviewImageNoText() {
    ArTrackingBarcodeView(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration.apply {
            imageVisible = true
            backgroundDeselected.cornerRadius = 0.0
            titleDeselected.visible = false
            subtitleDeselected.visible = false
            titleSelected.visible = false
            subtitleSelected.visible = false
        },
        barcodeFormattedData = BarcodeFormattedData(
            "uid",
            "Title",
            "Subtitle",
            "https://cdn.example/uploads/app-mockup.jpg"
        ),
        isSelected = false,
    )
}

/**
 * With imageVisible off, the placeholder row starts directly with the text blocks.
 */
@Composable
private fun ArTrackingBarcodeViewPlaceholderPreviewNoImage() {
    ArTrackingBarcodeViewPlaceholder(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration.apply {
            imageVisible = false
        },
        isSelected = false,
    )
}

/**
 * Card without an image. The text column's width cap still subtracts imageSize, so it stays at
 * 142dp.
 */
@Composable
private fun ArTrackingBarcodeViewPreviewNoImage() {
    ArTrackingBarcodeView(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration.apply {
            imageVisible = false
        },
        barcodeFormattedData = BarcodeFormattedData(
            "uid",
            "Title",
            "Subtitle",
            "https://cdn.example/uploads/app-mockup.jpg"
        ),
        isSelected = false,
    )
}

/**
 * The selected subtitle is hidden, but the card renders deselected, so the subtitle line still
 * appears.
 */
@Composable
private fun ArTrackingBarcodeViewPreviewNoSubtitle() {
    ArTrackingBarcodeView(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration.apply {
            subtitleSelected.visible = false
        },
        barcodeFormattedData = BarcodeFormattedData(
            "uid",
            "Title",
            "Subtitle",
            "https://cdn.example/uploads/app-mockup.jpg"
        ),
        isSelected = false,
    )
}

/**
 * Circular badge reading matchCount/totalCount, so 5 and 10 show "5/10", centered on the path
 * bounds. Its minimum size grows with stroke width, and wrapContentSize lets it grow for longer
 * text. A tap calls action, which does nothing by default.
 */
@Composable
internal fun FindAndPickArOverlayCounterBadge(
    badge: BadgeStyle,
    path: Path,
    matchCount: Int,
    totalCount: Int,
    action: () -> Unit = {},
) {
    // Unlike ArOverlayCounterBadge, only a positive stroke width is checked here; the stroke color
    // is not tested for transparency.
    val border = if (badge.background.strokeWidth > 0.0) {
        BorderStroke(
            badge.background.strokeWidth.dp,
            badge.background.strokeColor.colorOrPalette()
        )
    } else null
    // Minimum side is 48dp plus the stroke width, so a 2dp stroke gives 50dp.
    val borderSize = 48.dp + badge.background.strokeWidth.dp
    val interactionSource = remember { MutableInteractionSource() }
    // The ripple color is built once from a palette reference string and resolved with
    // colorOrPalette at use.
    val rippleColor = remember { GalleroColor("?sbColorSurfaceLow") }

    Surface(
        modifier = Modifier
            .wrapContentSize()
            .sizeIn(minWidth = borderSize, minHeight = borderSize)
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                // Same centering arithmetic as the other badges, on both axes: half the measured
                // size is subtracted from the path center.
                val bounds = path.getBounds()
                // Centers the badge on the barcode
                val lX = bounds.center.x - placeable.width / 2
                val yY = bounds.center.y - placeable.height / 2
                layout(placeable.width, placeable.height) {
                    placeable.placeRelative(lX.toInt(), yY.toInt())
                }
            }
            .indication(interactionSource, ripple(radius = 36.dp, color = rippleColor.colorOrPalette()))
            .clickable(enabled = true, onClick = action),
        shape = CircleShape,
        color = badge.background.fillColor.colorOrPalette(),
        border = border,
    ) {
        // 2dp padding keeps the fraction text off the circle edge.
        Box(
            modifier = Modifier.padding(2.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "$matchCount/$totalCount",
                modifier = Modifier.align(Alignment.Center),
                color = badge.foregroundColor.colorOrPalette(),
                maxLines = 1,
                style = LocalGalleroTheme.current.typography.subtitle1,
            )
        }
    }
}

/**
 * Stacks two state badges and one counter badge in a Column, all anchored to the same path.
 */
@Composable
private fun FindAndPickArOverlayCounterBadgePreview() {
    val arOverlay = FindAndPickScanningMode().arOverlay
    Column {
        // Without a moveTo the path starts at the origin, so its bounds span (0,0) to (200,220)
        // with center (100,110). Each badge is offset so its middle sits there within its own
        // Column slot.
        val path = Path()
        path.lineTo(200.0f, 0.0f)
        path.lineTo(200.0f, 220.0f)
        path.lineTo(200.0f, 0.0f)
        FindAndPickArOverlayStateBadge(
            arOverlay.badge.rejected,
            path,
            painterResource(R.drawable.baseline_close_24),
        )
        FindAndPickArOverlayStateBadge(
            arOverlay.badge.completed,
            path,
            painterResource(R.drawable.ic_retry),
        )
        // The partially scanned style with 5 of 10 renders "5/10".
        FindAndPickArOverlayCounterBadge(arOverlay.badge.partiallyScanned, path, 5, 10)
    }
}

/**
 * Fixed 48dp circular badge holding a single icon, centered on the path bounds; a tap calls
 * action. Its border follows the same positive-width rule as FindAndPickArOverlayCounterBadge.
 */
@Composable
internal fun FindAndPickArOverlayStateBadge(
    badge: BadgeStyle,
    path: Path,
    icon: Painter,
    action: () -> Unit = {},
) {
    val border = if (badge.background.strokeWidth > 0.0) {
        BorderStroke(
            badge.background.strokeWidth.dp,
            badge.background.strokeColor.colorOrPalette()
        )
    } else null
    val interactionSource = remember { MutableInteractionSource() }
    val rippleColor = remember { GalleroColor("?sbColorSurfaceLow") }

    Surface(
        modifier = Modifier
            .size(48.dp)
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                val bounds = path.getBounds()
                // Centers the badge on the barcode
                val lX = bounds.center.x - placeable.width / 2
                val yY = bounds.center.y - placeable.height / 2
                layout(placeable.width, placeable.height) {
                    placeable.placeRelative(lX.toInt(), yY.toInt())
                }
            }
            .indication(interactionSource, ripple(radius = 36.dp, color = rippleColor.colorOrPalette()))
            .clickable(enabled = true, onClick = action),
        shape = CircleShape,
        color = badge.background.fillColor.colorOrPalette(),
        border = border,
    ) {
        Box(
            contentAlignment = Alignment.Center
        ) {
            // The icon painter is drawn centered inside the 48dp circle.
            Icon(
                painter = icon,
                contentDescription = "",
            )
        }
    }
}

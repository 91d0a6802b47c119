/*
 * Draws one row of a barcode result list in three forms: a filled row, a counter used inside it,
 * and a grey loading placeholder of matching size. BarcodeListCell reads its look from a
 * SheetContent and its text, image and count from a BarcodeFormattedData. When isManual is set, it
 * nests BarcodeListItemCounter, which calls back with the item's uuid and never changes the count
 * itself. PlaceholderBarcodeListCell uses the same minimum heights and image sizes as the filled
 * row. The preview functions at the end render these composables with fixed sample data and
 * configurations.
 */
package io.gallero.sdk.ui_v2.barcode.components

import ui.theme.LocalGalleroTheme
import ui.theme.paletteColor
import ui.theme.withShadow

import android.graphics.drawable.ColorDrawable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.GalleroColor

import androidx.compose.animation.Crossfade

import app.dimens.Dimens
import res.R

/**
 * Lays out an optional thumbnail, a column of title, subtitle and optional counter, and an
 * optional trailing count summary. The plus, minus and count callbacks are only passed on to
 * BarcodeListItemCounter, so the caller owns the count and must supply the new value on
 * recomposition.
 */
@Composable
internal fun BarcodeListCell(
    modifier: Modifier = Modifier,
    config: SheetContent,
    showCountSummary: Boolean,
    isManual: Boolean,
    manualCountChangeColor: GalleroColor,
    barcodeFormattedData: BarcodeFormattedData,
    onPlusClick: (String) -> Unit,
    onMinusClick: (String) -> Unit,
    onCountClick: (String) -> Unit
) {
    // The minimum heights equal the image size plus the Row's 16dp padding above and below: 42 +
    // 32 = 74dp, and 82 + 32 = 114dp for manual rows.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = if (isManual) 114.dp else 74.dp),
        color = config.sheetColor.colorOrPalette(),
    ) {
        Row(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
        ) {
            // The context is read here, inside the composable, because Coil's ImageRequest.Builder
            // needs it for the request below.
            val context = LocalContext.current
            val imageSize = if (isManual) 82.dp else 42.dp

            // Turning the image off also removes its 16dp spacer, so the text column then starts
            // at the Row's padding.
            if (config.barcodeItemImageVisible) {
                // Chooses the thumbnail source. A non-empty value other than the marker string
                // "BARCODE_IMAGE" is loaded through Coil. The marker together with a bitmap draws
                // that bitmap. Any other case, such as null, empty, or the marker without a
                // bitmap, falls through to an empty box of the same size.
                if (!barcodeFormattedData.barcodeImage.isNullOrEmpty() && barcodeFormattedData.barcodeImage != "BARCODE_IMAGE") {
                    // While the request is loading, the outline palette color is painted as a
                    // placeholder. ContentScale.Crop fills the square and trims the overflow.
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                            .data(barcodeFormattedData.barcodeImage)
                            .placeholder(ColorDrawable(paletteColor { sbColorOutline }.toArgb()))
                            .build(),
                        contentDescription = null,
                        modifier = Modifier
                            .size(imageSize)
                            .clip(RoundedCornerShape(Dimens.cornerRadius)),
                        contentScale = ContentScale.Crop
                    )
                } else if (barcodeFormattedData.barcodeImage == "BARCODE_IMAGE" && barcodeFormattedData.barcodeImageBitmap != null) {
                    // Draws the in-memory bitmap that was held with the item, using the same size,
                    // corner clip and crop as the remote image so the two look alike.
                    Image(
                        bitmap = barcodeFormattedData.barcodeImageBitmap.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier
                            .size(imageSize)
                            .clip(RoundedCornerShape(Dimens.cornerRadius)),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    // Keeps a blank tile of full image size, so rows with and without a usable
                    // image line up their text at the same offset.
                    Box(
                        modifier = Modifier
                            .size(imageSize)
                            .clip(RoundedCornerShape(Dimens.cornerRadius))
                            .background(
                                paletteColor { sbColorSurfaceLow },
                                RoundedCornerShape(Dimens.cornerRadius)
                            )
                    )
                }

                Spacer(modifier = Modifier.width(16.dp))
            }

            // With weight(1f) the column takes all width left after the image and summary, so long
            // titles are ellipsized before they can push the summary out.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                // Title and subtitle are each hidden by their own visibility flag. The 4dp gap is
                // emitted only together with the title.
                if (config.barcodeItemTitle.visible) {
                    Text(
                        text = barcodeFormattedData.title,
                        color = config.barcodeItemTitle.color.colorOrPalette(),
                        style = LocalGalleroTheme.current.typography.subtitle1.withShadow(
                            config.barcodeItemTitle
                        ),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                }
                if (config.barcodeItemSubtitle.visible) {
                    Text(
                        text = barcodeFormattedData.subtitle,
                        color = config.barcodeItemSubtitle.color.colorOrPalette(),
                        style = LocalGalleroTheme.current.typography.body1.withShadow(
                            config.barcodeItemSubtitle
                        ),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // The counter and the 6dp gap above it appear only in manual mode, which is why
                // the manual minimum height is larger.
                if (isManual) {
                    Spacer(modifier = Modifier.height(6.dp))
                    // No maxCount is passed, so the counter runs under its "unrequested" rule:
                    // minus is enabled only above 1, and plus is enabled for any count below
                    // Int.MAX_VALUE.
                    BarcodeListItemCounter(
                        manualCountChangeColor = manualCountChangeColor,
                        manualCountOutlineColor = config.manualCountOutlineColor,
                        count = barcodeFormattedData.count,
                        uuid = barcodeFormattedData.uuid,
                        onPlusClick = onPlusClick,
                        onMinusClick = onMinusClick,
                        onCountClick = onCountClick
                    )
                }
            }
            // Shows the count as read-only text, for example a count of 3 renders as "x3". It uses
            // the title's color and shadowed style so it matches the title.
            if (showCountSummary) {
                // The box is as tall as the thumbnail, so the summary stays in the top band of the
                // row even when the row grows taller.
                Box(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 0.dp, end = 6.dp, bottom = 0.dp)
                        .height(imageSize)
                ) {
                    Text(
                        text = "x${barcodeFormattedData.count}",
                        color = config.barcodeItemTitle.color.colorOrPalette(),
                        style = LocalGalleroTheme.current.typography.subtitle1.withShadow(
                            config.barcodeItemTitle
                        ),
                        maxLines = 1
                    )
                }
            }
        }
    }
}

/**
 * Draws an outlined minus | count | plus control. Each part reports the same uuid through its own
 * callback. Enabled state and 0.3 alpha dimming come only from count and maxCount, and the count
 * shown is whatever the caller passed in.
 */
@Composable
internal fun BarcodeListItemCounter(
    modifier: Modifier = Modifier,
    manualCountChangeColor: GalleroColor,
    manualCountOutlineColor: GalleroColor,
    count: Int,
    maxCount: Int = Int.MAX_VALUE,
    uuid: String,
    onPlusClick: (String) -> Unit,
    onMinusClick: (String) -> Unit,
    onCountClick: (String) -> Unit
) {
    // IntrinsicSize.Min fixes the Row at its tallest child's height, at least 40dp. This lets the
    // fillMaxHeight dividers and count box stretch to exactly that height instead of collapsing or
    // growing without bound.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Min)
            .border(
                width = 1.dp,
                color = manualCountOutlineColor.colorOrPalette(),
                shape = RoundedCornerShape(Dimens.cornerRadius)
            )
    ) {
        // With maxCount 5, a count of 0 gives 0 > 0 = false, so minus is disabled and dimmed,
        // while 1 keeps it enabled. With the default maxCount, 1 > 1 = false already disables
        // minus at 1.
        val textColor = manualCountChangeColor.colorOrPalette()
        // Without a requested maximum the count cannot go below 1
        val isMinus = if (maxCount == Int.MAX_VALUE) count > 1 else count > 0
        // Minus Button
        IconButton(
            modifier = Modifier
                .size(40.dp)
                .alpha(if (isMinus) 1.0f else 0.3f)
                .semantics {
                    // testTagsAsResourceId exposes the testTag as a view resource id, which UI
                    // Automator style tests can find. Each of the three tappable parts sets it for
                    // its own tag.
                    testTagsAsResourceId = true
                    testTag = "MANUAL_COUNT_MINUS_BUTTON"
                },
            onClick = { onMinusClick.invoke(uuid) },
            enabled = isMinus,
        ) {
            Icon(
                painter = painterResource(R.drawable.gallero_widget_btn_remove),
                contentDescription = null,
                tint = textColor
            )
        }

        // The dividers match the outline color and split the bordered control into three cells.
        Divider(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight(),
            color = manualCountOutlineColor.colorOrPalette()
        )
        // The tap target keeps at least 40 by 40dp even for a one-digit count, matching the icon
        // buttons. Tapping it hands the uuid to onCountClick, typically for editing the count
        // directly.
        Box(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .semantics {
                    testTagsAsResourceId = true
                    testTag = "MANUAL_COUNT_EDIT_BUTTON"
                }
                .fillMaxHeight()
                .defaultMinSize(minWidth = 40.dp, minHeight = 40.dp)
                .clickable(
                    onClick = { onCountClick.invoke(uuid) }
                ),
            contentAlignment = Alignment.Center
        ) {
            // The count is not clamped here, so a value above maxCount or below zero is shown
            // exactly as given.
            Text(
                text = "$count",
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = LocalGalleroTheme.current.typography.subtitle1,
                color = textColor
            )
        }

        Divider(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight(),
            color = manualCountOutlineColor.colorOrPalette()
        )

        // For example, count 5 with maxCount 5 gives 5 < 5 = false, so plus is disabled and
        // dimmed. With the default Int.MAX_VALUE it stays enabled unless the count reaches that
        // value.
        val isPlus = count < maxCount
        // Plus Button
        IconButton(
            modifier = Modifier
                .size(40.dp)
                .alpha(if (isPlus) 1.0f else 0.3f)
                .semantics {
                    testTagsAsResourceId = true
                    testTag = "MANUAL_COUNT_PLUS_BUTTON"
                },
            onClick = { onPlusClick.invoke(uuid) },
            enabled = isPlus,
        ) {
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = null,
                tint = textColor
            )
        }
    }
}

@Composable
internal fun PlaceholderBarcodeListCell(
    modifier: Modifier = Modifier,
    config: SheetContent,
    isManual: Boolean
) {
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = if (isManual) 114.dp else 74.dp),
        color = config.sheetColor.colorOrPalette(),
    ) {
        // Unlike the filled row, this Row centers its children vertically, so the blocks sit in
        // the middle if the Surface grows past its minimum.
        Row(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val imageSize = if (isManual) 82.dp else 42.dp

            // The image block follows the same visibility flag as the real thumbnail, so the grey
            // bars start at the same horizontal offset as the real text.
            if (config.barcodeItemImageVisible) {
                // The Crossfade over the outline color supplies the Box background.
                Crossfade(paletteColor { sbColorOutline }) {
                    Box(
                        modifier = Modifier
                            .size(imageSize)
                            .clip(RoundedCornerShape(Dimens.cornerRadius))
                            .background(it, RoundedCornerShape(Dimens.cornerRadius))
                    )
                }
                Spacer(modifier = Modifier.width(16.dp))
            }

            // In the non-manual layout the bars stop 40dp short of the end. The manual layout runs
            // them to the full width.
            val endPadding = if (isManual) 0.dp else 40.dp
            Crossfade(paletteColor { sbColorOutline }) {
                // The column is exactly imageSize tall, and each bar has weight 1f, so the bars
                // split that height equally. For example, a manual row with the title visible has
                // three bars of 82 / 3 ≈ 27.3dp each.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(imageSize)
                        .padding(end = endPadding),
                    verticalArrangement = Arrangement.SpaceEvenly
                ) {
                    // The title bar follows the title's visibility flag. The next bar is drawn
                    // unconditionally, and a third appears only in manual mode, so one to three
                    // bars are shown.
                    if (config.barcodeItemTitle.visible) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                .background(it)
                        )
                    }
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .background(it)
                    )
                    if (isManual) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                .background(it)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Preview of the counter with maxCount 5 at counts 3, 1, 0 and 5. In order this shows both buttons
 * enabled, both enabled, minus disabled, and plus disabled.
 */
@Preview
@Composable
private fun barcodeListCellCounterPreview() {
    Column(
        modifier = Modifier
            .padding(16.dp)
    ) {
        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            manualCountChangeColor = GalleroColor(Color.White),
            manualCountOutlineColor = GalleroColor("#DDDDDD"),
            count = 3,
            maxCount = 5,
            uuid = "uuid-1234",
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {}
        )

        Spacer(modifier = Modifier.height(16.dp))

        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            manualCountChangeColor = GalleroColor(Color.White),
            manualCountOutlineColor = GalleroColor("#DDDDDD"),
            count = 1,
            maxCount = 5,
            uuid = "uuid-1234",
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {}
        )
        Spacer(modifier = Modifier.height(16.dp))

        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            manualCountChangeColor = GalleroColor(Color.White),
            manualCountOutlineColor = GalleroColor("#DDDDDD"),
            count = 0,
            maxCount = 5,
            uuid = "uuid-1234",
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {}
        )
        Spacer(modifier = Modifier.height(16.dp))

        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            manualCountChangeColor = GalleroColor(Color.White),
            manualCountOutlineColor = GalleroColor("#DDDDDD"),
            count = 5,
            maxCount = 5,
            uuid = "uuid-1234",
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {}
        )
    }
}

/**
 * Preview of the counter without maxCount at counts 3, 1 and 5. Only the count of 1 dims the minus
 * button, and plus stays enabled in all three.
 */
@Preview
@Composable
private fun barcodeListCellCounterUnrequestedPreview() {
    Column(
        modifier = Modifier
            .padding(16.dp)
    ) {
        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            manualCountChangeColor = GalleroColor(Color.White),
            manualCountOutlineColor = GalleroColor("#DDDDDD"),
            count = 3,
            uuid = "uuid-1234",
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {}
        )
        Spacer(modifier = Modifier.height(16.dp))
        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            manualCountChangeColor = GalleroColor(Color.White),
            manualCountOutlineColor = GalleroColor("#DDDDDD"),
            count = 1,
            uuid = "uuid-1234",
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {}
        )
        Spacer(modifier = Modifier.height(16.dp))
        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            manualCountChangeColor = GalleroColor(Color.White),
            manualCountOutlineColor = GalleroColor("#DDDDDD"),
            count = 5,
            uuid = "uuid-1234",
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {}
        )
    }
}

/**
 * remember keeps a single configuration across recompositions of the preview. The cast to
 * MultipleScanningMode holds because useCase is assigned that type right above.
 */
@Preview
@Composable
private fun barcodeListCellManualPreview() {
    val config = remember {
        BarcodeScannerScreenConfiguration().apply {
            useCase = (MultipleScanningMode().apply {
                this.sheetContent.manualCountChangeEnabled = true
            })
        }
    }
    // This preview passes isManual = true, so it shows the counter and the summary together. The
    // composables in this file read isManual directly and never read
    // sheetContent.manualCountChangeEnabled.
    BarcodeListCell(
        config = (config.useCase as MultipleScanningMode).sheetContent,
        showCountSummary = true,
        isManual = true,
        manualCountChangeColor = GalleroColor(Color.White),
        barcodeFormattedData = BarcodeFormattedData(
            "",
            "http://www.sample.example v=11&q=tBNQnv=dfsd5436fc...",
            "QRCode",
            " ",
            count = 1,
        ),
        onPlusClick = {},
        onMinusClick = {},
        onCountClick = {}
    )
}

/**
 * With both showCountSummary and isManual false, the count of 99 appears nowhere in this row. Only
 * the image area, title and subtitle are drawn.
 */
@Preview
@Composable
private fun barcodeListCellNotManualPreview() {
    val config = remember {
        BarcodeScannerScreenConfiguration().apply {
            useCase = (MultipleScanningMode().apply {
                this.sheetContent.manualCountChangeEnabled = false
            })
        }
    }
    BarcodeListCell(
        config = (config.useCase as MultipleScanningMode).sheetContent,
        showCountSummary = false,
        isManual = false,
        manualCountChangeColor = GalleroColor(Color.White),
        barcodeFormattedData = BarcodeFormattedData(
            "",
            "http://www.sample.example v=11&q=tBNQnv=dfsd5436fc...",
            "QRCode",
            " ",
            count = 99,
        ),
        onPlusClick = {},
        onMinusClick = {},
        onCountClick = {}
    )
}

/**
 * The title is hidden here, so the manual placeholder shows two bars of 41dp each in its 82dp
 * column instead of three.
 */
@Preview
@Composable
private fun barcodePlaceholderListCellManualPreview() {
    val config = remember {
        BarcodeScannerScreenConfiguration().apply {
            useCase = (MultipleScanningMode().apply {
                this.sheetContent.manualCountChangeEnabled = false
                this.sheetContent.barcodeItemTitle.visible = false
            })
        }
    }
    PlaceholderBarcodeListCell(
        config = (config.useCase as MultipleScanningMode).sheetContent,
        isManual = true
    )
}

/**
 * The non-manual placeholder keeps the title visible, giving two 21dp bars in a 42dp column that
 * end 40dp before the row's end.
 */
@Preview
@Composable
private fun barcodePlaceholderListCellNotManualPreview() {
    val config = remember {
        BarcodeScannerScreenConfiguration().apply {
            useCase = (MultipleScanningMode().apply {
                this.sheetContent.manualCountChangeEnabled = false
            })
        }
    }
    PlaceholderBarcodeListCell(
        config = (config.useCase as MultipleScanningMode).sheetContent,
        isManual = false,
    )
}

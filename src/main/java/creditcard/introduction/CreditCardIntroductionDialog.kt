/*
 * Shows the credit card scanner introduction as a modal bottom sheet, built entirely from a
 * CreditCardScannerIntroScreenConfiguration. The sheet is visible while the passed State is true.
 * Both dismissing the sheet and tapping the done button call onIntroDialogDismiss, so the caller
 * closes it by updating that State. From top to bottom it shows a handle, an optional title with a
 * divider, a scrollable list holding the chosen illustration and the optional explanation, and
 * then a fixed divider and the done button. Colours are resolved through colorOrPalette, and text
 * styles come from the theme typography with the configured shadow applied.
 */
package creditcard.introduction

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardIntroCustomImage
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardIntroOneSideImage
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardIntroTwoSidesImage
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardNoImage
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerIntroScreenConfiguration
import resources.R
import androidx.compose.foundation.layout.navigationBarsPadding
import app.button.BottomSheetHandle
import app.button.GalleroButton
import app.button.GalleroModalBottomSheetDialog
import app.button.ResponsiveText
import app.ui.common.styledTextValue
import ui.theme.LocalGalleroTheme
import ui.theme.paletteColor
import ui.theme.withShadow

/**
 * The State is read inside the composable rather than passed as a plain Boolean, so flipping it
 * recomposes this dialog and shows or hides the sheet.
 */
@Composable
fun CreditCardIntroductionDialog(
    showIntroDialog: State<Boolean>,
    config: CreditCardScannerIntroScreenConfiguration,
    onIntroDialogDismiss: () -> Unit,
) {
    GalleroModalBottomSheetDialog(
        visible = showIntroDialog.value,
        containerColor = config.backgroundColor.colorOrPalette(),
        onDismiss = onIntroDialogDismiss,
    ) {
        // navigationBarsPadding keeps the done button above the system navigation bar instead of
        // underneath it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The handle is drawn in every case, whether or not the title is visible.
            BottomSheetHandle(config.handlerColor.colorOrPalette())
            // When the title is hidden, its divider is skipped too, so the only divider left is
            // the one above the button.
            if (config.title.visible) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(top = 8.dp, bottom = 12.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The wrapContentSize text sits inside a centred box, so a short title appears
                    // centred as a block while its lines stay start-aligned. A title too long for
                    // the width is cut with an ellipsis.
                    ResponsiveText(
                        modifier = Modifier.wrapContentSize(),
                        text = config.title.styledTextValue(),
                        color = config.title.color.colorOrPalette(),
                        textAlign = TextAlign.Start,
                        textView = TextOverflow.Ellipsis,
                        style = LocalGalleroTheme.current.typography.subtitle1.withShadow(config.title),
                    )
                }
                Spacer(
                    modifier = Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(config.dividerColor.colorOrPalette())
                )
            }
            // weight(1f, fill = false) lets the list shrink to fit its content, but it never grows
            // past the space left after the divider and button. Taller content scrolls inside the
            // list, so the button always stays on the sheet.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = false)
                    .padding(horizontal = 16.dp)
            ) {
                item {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The image subtype picks the drawable. Bundled one-side and two-side
                        // artwork share the same sizing. A custom image loads from its uri.
                        // CreditCardNoImage leaves the box empty, so this item takes no height.
                        when (val image = config.image) {
                            is CreditCardIntroOneSideImage -> AsyncImage(
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(R.drawable.cc_intro_scan_one_side)
                                    .build(),
                                contentDescription = null,
                                contentScale = ContentScale.FillHeight,
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(18.dp)
                                    .heightIn(50.dp, 300.dp),
                            )

                            is CreditCardIntroTwoSidesImage -> AsyncImage(
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(R.drawable.cc_intro_scan_two_sides)
                                    .build(),
                                contentDescription = null,
                                contentScale = ContentScale.FillHeight,
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(18.dp)
                                    .heightIn(50.dp, 300.dp),
                            )

                            is CreditCardIntroCustomImage -> AsyncImage(
                                // Outline colour is shown until the custom image has loaded
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(image.uri)
                                    .placeholder(ColorDrawable(paletteColor { sbColorOutline }.toArgb()))
                                    .build(),
                                contentDescription = null,
                                contentScale = ContentScale.FillHeight,
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(18.dp)
                                    .heightIn(50.dp, 300.dp),
                            )

                            is CreditCardNoImage -> {
                            }
                        }
                    }
                }
                // The explanation is a separate list item. Its 16 dp spacers above and below exist
                // only when it is visible, so a hidden explanation adds no gap under the image.
                item {
                    if (config.explanation.visible) {
                        Spacer(modifier = Modifier.height(16.dp).fillMaxWidth())
                        Text(
                            text = config.explanation.styledTextValue(),
                            color = config.explanation.color.colorOrPalette(),
                            textAlign = TextAlign.Center,
                            style = LocalGalleroTheme.current.typography.body1.withShadow(config.explanation),
                            modifier = Modifier.fillMaxWidth(),
                        )
                        Spacer(modifier = Modifier.height(16.dp).fillMaxWidth())
                    }
                }
            }
            // This divider is outside the LazyColumn, so it stays fixed between the scrolling
            // content and the button.
            Spacer(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .background(config.dividerColor.colorOrPalette())
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                contentAlignment = Alignment.Center,
            ) {
                // copy replaces the configured button text with the localized done string, so any
                // text set in doneButton is not shown. A click dismisses the sheet through the
                // same callback as a swipe.
                GalleroButton(
                    Modifier
                        .fillMaxWidth()
                        .heightIn(min = 48.dp),
                    config.doneButton.copy(text = stringResource(R.string.cc_intro_done)),
                    onClick = onIntroDialogDismiss,
                )
            }
        }
    }
}

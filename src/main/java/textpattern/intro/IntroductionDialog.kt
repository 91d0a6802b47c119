/*
 * Shows the text pattern scanner's intro as a modal bottom sheet: it opens or closes with the
 * State flag, and the configuration supplies its colours, texts, image and button. From top to
 * bottom it stacks a handle, an optional title with its divider, a scrolling list that holds the
 * image and the explanation, a fixed divider and a done button. The list is weighted without fill,
 * so short content keeps the sheet compact, and long content scrolls while the button stays on
 * screen. Dismissing the sheet and pressing the button both call the same callback. Nothing here
 * writes the State, so the caller must clear it to close the sheet.
 */
package textpattern.intro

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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import app.button.GalleroButton
import androidx.compose.foundation.layout.navigationBarsPadding
import app.button.BottomSheetHandle
import app.button.GalleroModalBottomSheetDialog
import app.button.ResponsiveText
import app.ui.common.styledTextValue
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternIntroAlphabeticField
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternIntroCustomImage
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternIntroGeneralField
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternIntroMeterDevice
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternIntroNoImage
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternIntroShippingContainer
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerIntroScreenConfiguration
import ui.theme.LocalGalleroTheme
import ui.theme.paletteColor
import ui.theme.withShadow

/**
 * The composable reads showIntroDialog.value, so each change to that State recomposes the sheet
 * with the new visibility.
 */
@Composable
internal fun TextPatternIntroductionDialog(
    showIntroDialog: State<Boolean>,
    config: TextPatternScannerIntroScreenConfiguration,
    onIntroDialogDismiss: () -> Unit
) {
    // Every colour in the sheet goes through colorOrPalette on a config entry, so each one can be
    // changed in the configuration.
    GalleroModalBottomSheetDialog(
        visible = showIntroDialog.value,
        containerColor = config.backgroundColor.colorOrPalette(),
        onDismiss = onIntroDialogDismiss,
        content = {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
            ) {
                // Top bar indicator
                BottomSheetHandle(color = config.handlerColor.colorOrPalette())

                // Title
                if (config.title.visible) {
                    // This Box and the divider below sit in the same branch, so hiding the title
                    // also removes its divider and the handle sits right above the list.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .padding(top = 8.dp, bottom = 12.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The title is centred and cut off with an ellipsis instead of wrapping
                        // without end, and withShadow adds the title config's shadow to the
                        // subtitle1 style.
                        ResponsiveText(
                            text = config.title.styledTextValue(),
                            textAlign = TextAlign.Center,
                            color = config.title.color.colorOrPalette(),
                            style = LocalGalleroTheme.current.typography.subtitle1.withShadow(config.title),
                            textView = TextOverflow.Ellipsis,
                            modifier = Modifier.wrapContentSize(),
                        )
                    }
                    // A 1 dp full-width line in the divider colour marks the bottom of the title.
                    Spacer(
                        modifier = Modifier
                            .height(1.dp)
                            .fillMaxWidth()
                            .background(config.dividerColor.colorOrPalette())
                    )
                }

                // This handles both scrolling and flexible height
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f, fill = false)
                        .padding(horizontal = 16.dp)
                ) {
                    // This item is always present, so with TextPatternIntroNoImage the list still
                    // holds an empty centred Box before the explanation.
                    item {
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.Center
                        ) {
                            // Each image type gets its own drawing: no image draws nothing, a
                            // custom image loads its uri through Coil, and every other type uses a
                            // bundled drawable.
                            when (val image = config.image) {
                                is TextPatternIntroNoImage -> {
                                    // no image needed
                                }

                                is TextPatternIntroCustomImage -> {
                                    // Use Coil to load the custom image from the URI
                                    AsyncImage(
                                        model = ImageRequest
                                            .Builder(LocalContext.current)
                                            .data(image.uri)
                                            .placeholder(ColorDrawable(paletteColor { sbColorOutline }.toArgb()))
                                            .build(),
                                        contentDescription = null,
                                        contentScale = ContentScale.Fit,
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .padding(18.dp)
                                            .heightIn(min = 50.dp, max = 300.dp)
                                    )
                                }

                                else -> {
                                    // Use a bundled default image for the predefined image types
                                    val defaultImageRes =
                                        when (config.image) {
                                            is TextPatternIntroShippingContainer -> R.drawable.intro_shipping_cont_ic
                                            is TextPatternIntroAlphabeticField -> R.drawable.intro_alph_ic
                                            is TextPatternIntroGeneralField -> R.drawable.intro_gen_ic
                                            is TextPatternIntroMeterDevice -> R.drawable.intro_meter_ic
                                            else -> R.drawable.intro_gen_ic
                                        }
                                    // This uses the same modifier as the custom branch, so bundled
                                    // and custom images get the same 18 dp padding and a height
                                    // between 50 dp and 300 dp.
                                    AsyncImage(
                                        model = ImageRequest
                                            .Builder(LocalContext.current)
                                            .data(defaultImageRes)
                                            .build(),
                                        contentDescription = null,
                                        contentScale = ContentScale.Fit,
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .padding(18.dp)
                                            .heightIn(min = 50.dp, max = 300.dp)
                                    )
                                }
                            }
                        }
                    }

                    // The explanation has its own lazy item, so its visibility check runs apart
                    // from the image item, and a hidden explanation leaves an empty item.
                    item {
                        if (config.explanation.visible) {
                            // The spacers above and below the text give 16 dp of room on each
                            // side, but only while the explanation is visible.
                            Spacer(modifier = Modifier.height(16.dp).fillMaxWidth())
                            // The explanation is start-aligned body2 text, unlike the centred
                            // title, and it takes its shadow from the explanation config.
                            Text(
                                text = config.explanation.styledTextValue(),
                                modifier = Modifier.fillMaxWidth(),
                                color = config.explanation.color.colorOrPalette(),
                                textAlign = TextAlign.Start,
                                style = LocalGalleroTheme.current.typography.body2.withShadow(config.explanation),
                            )
                            // This bottom spacer keeps the text away from the fixed divider when
                            // the list is scrolled to its end.
                            Spacer(modifier = Modifier.height(16.dp).fillMaxWidth())
                        }
                    }
                }
                // This divider is outside the title check, so it always separates the scrolling
                // content from the button.
                Spacer(
                    modifier = Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(config.dividerColor.colorOrPalette())
                )

                // Done button closes the dialog
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 20.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The button fills the width with a height of at least 48 dp, takes its look
                    // from config.doneButton, shows the bundled done icon and calls the same
                    // dismiss callback as the sheet.
                    GalleroButton(
                        Modifier
                            .fillMaxWidth()
                            .heightIn(min = 48.dp),
                        config.doneButton,
                        painterResource(R.drawable.intro_done_ic),
                        onClick = onIntroDialogDismiss
                    )
                }
            }
        },
    )
}

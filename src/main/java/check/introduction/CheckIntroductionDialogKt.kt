/*
 * Renders the introductory bottom-sheet dialog for the check flow, taking every colour, text,
 * image and visibility choice from a FennoNexIntroScreenConfiguration. From top to bottom, the
 * sheet holds a handle row, an optional title with a divider, a scrollable list with a preview
 * image and an explanation, a second divider and a full-width done button. Whether the sheet is
 * shown comes from a Compose State. Dismissing the sheet and pressing the button both call the
 * same callback.
 */
package check.introduction

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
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
import androidx.compose.foundation.layout.navigationBarsPadding
import app.button.BottomSheetRow
import app.button.GalleroButton
import app.button.GalleroModalBottomSheetDialog
import app.button.ResponsiveText
import app.ui.common.styledTextValue
import io.gallero.sdk.ui_v2.R
import coil.compose.AsyncImage
import coil.request.ImageRequest
import io.gallero.sdk.ui_v2.check.configuration.CheckIntroCustomImage
import io.gallero.sdk.ui_v2.check.configuration.CheckIntroDefaultImage
import io.gallero.sdk.ui_v2.check.configuration.CheckNoImage
import io.gallero.sdk.ui_v2.check.configuration.FennoNexIntroScreenConfiguration
import ui.theme.LocalGalleroTheme
import ui.theme.paletteColor
import ui.theme.withShadow

/**
 * Reads showIntroDialog.value during composition, so a change to that State recomposes the sheet.
 * Nothing in this function writes the State, so hiding the sheet after a dismissal depends on the
 * caller updating it inside onIntroDialogDismiss.
 */
@Composable
fun CheckIntroductionDialog(
    showIntroDialog: State<Boolean>,
    config: FennoNexIntroScreenConfiguration,
    onIntroDialogDismiss: () -> Unit,
) {
    // onDismiss and the done button's onClick receive the same lambda, so closing the sheet by
    // either route runs identical caller logic.
    GalleroModalBottomSheetDialog(
        visible = showIntroDialog.value,
        containerColor = config.backgroundColor.colorOrPalette(),
        onDismiss = onIntroDialogDismiss,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The handle row is drawn whether or not the title is visible. It is coloured from
                // handlerColor, which is separate from the background and divider colours.
                BottomSheetRow(config.handlerColor.colorOrPalette())

                // The first divider sits inside this branch, so hiding the title also removes it.
                // The scrollable list then follows the handle row directly.
                if (config.title.visible) {
                    // Title
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .padding(top = 8.dp, bottom = 12.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The text only wraps its own width, and the surrounding Box aligns it to
                        // the top start. TextAlign.Center therefore shows up only when the title
                        // wraps onto several lines.
                        ResponsiveText(
                            modifier = Modifier.wrapContentWidth(),
                            text = config.title.styledTextValue(),
                            color = config.title.color.colorOrPalette(),
                            textAlign = TextAlign.Center,
                            style = LocalGalleroTheme.current.typography.subtitle1.withShadow(
                                config.title
                            ),
                            textView = TextOverflow.Ellipsis,
                        )
                    }
                    // Divider between title and content.
                    Spacer(
                        modifier = Modifier
                            .height(1.dp)
                            .fillMaxWidth()
                            .background(config.dividerColor.colorOrPalette())
                    )
                }
                // Explanation screen makes need of LazyColumn
                // to provide scrollable content when needed.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f, fill = false)
                        .padding(horizontal = 16.dp),
                ) {
                    // Image
                    item {
                        // This item is always emitted. For CheckNoImage it stays an empty box with
                        // no height, so the explanation moves up to the top of the list.
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Draw or not the preview.
                            when (val image = config.image) {
                                is CheckIntroDefaultImage -> {
                                    // Loads the bundled check_example drawable through Coil and
                                    // scales it with Fit, keeping its aspect ratio. Inside a lazy
                                    // list the height has no upper bound, so heightIn clamps the
                                    // image to between 50 and 300 dp. The 18 dp padding comes
                                    // before that clamp, so the item can reach 300 + 2 × 18 = 336
                                    // dp.
                                    AsyncImage(
                                        model = ImageRequest.Builder(LocalContext.current)
                                            .data(R.drawable.check_example).build(),
                                        contentDescription = null,
                                        contentScale = ContentScale.Fit,
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .padding(18.dp)
                                            .heightIn(min = 50.dp, max = 300.dp)
                                    )
                                }

                                is CheckIntroCustomImage -> {
                                    // Loads the caller-supplied uri, with the same sizing as the
                                    // default image. While the request is pending, a solid
                                    // placeholder in the palette's sbColorOutline colour is drawn.
                                    // The default branch has no placeholder.
                                    AsyncImage(
                                        model = ImageRequest.Builder(LocalContext.current)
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

                                is CheckNoImage -> {
                                    // Nothing to show here.
                                }
                            }
                        }
                    }
                    // Explanation
                    item {
                        // The visibility check sits inside the item rather than around it. When
                        // the explanation is hidden, the list still contains the item, but it
                        // renders nothing.
                        if (config.explanation.visible) {
                            // The 16 dp spacers on either side exist only while the explanation is
                            // visible. A hidden explanation therefore adds no blank gap under the
                            // image.
                            Spacer(modifier = Modifier.height(16.dp).fillMaxWidth())
                            // The body text is start-aligned and uses the theme's body1 style,
                            // whereas the title is centred and uses subtitle1.
                            Text(
                                text = config.explanation.styledTextValue(),
                                modifier = Modifier.fillMaxWidth(),
                                color = config.explanation.color.colorOrPalette(),
                                textAlign = TextAlign.Start,
                                style = LocalGalleroTheme.current.typography.body1
                                    .withShadow(config.explanation),
                            )
                            // This spacer keeps 16 dp between the explanation's last line and the
                            // divider below the list.
                            Spacer(modifier = Modifier.height(16.dp).fillMaxWidth())
                        }
                    }
                }
                // Divider between explanation card and primary button.
                Spacer(
                    modifier = Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(config.dividerColor.colorOrPalette())
                )
                // The list above is weighted with fill set to false, so it only takes the height
                // left over. With tall content it scrolls, while this divider and the button stay
                // on screen.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 20.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Copies the configured doneButton with its text replaced by the localized
                    // gallero_sdk_done string. Any text set in the configuration is ignored, but
                    // its other properties are kept.
                    GalleroButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 48.dp),
                        config = config.doneButton.copy(text = stringResource(id = R.string.gallero_sdk_done)),
                        onClick = onIntroDialogDismiss,
                    )
                }
            }
        },
    )
}

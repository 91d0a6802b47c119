/*
 * Shows the VIN scanner introduction as a modal bottom sheet that is open while the caller's
 * `State<Boolean>` is true. The content runs top to bottom: a handle, an optional title with its
 * divider, a scrollable area with the chosen image and an optional explanation, a fixed divider,
 * and a done button. Dismissing the sheet and pressing done both call the same
 * `onIntroDialogDismiss` callback. The sheet never writes `showIntroDialog` itself, so the caller
 * must set it to false in that callback to close the sheet. All colors, texts and visibility flags
 * come from `configuration`.
 */
package app.vin.intro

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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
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

import app.R
import app.button.BottomSheetHandle
import app.button.GalleroButton
import app.button.GalleroModalBottomSheetDialog
import app.button.ResponsiveText
import app.ui.common.styledTextValue
import ui.theme.LocalGalleroTheme
import ui.theme.paletteColor
import ui.theme.withShadow

import coil.compose.AsyncImage
import coil.request.ImageRequest

import io.gallero.sdk.ui_v2.vin.configuration.VinIntroCustomImage
import io.gallero.sdk.ui_v2.vin.configuration.VinIntroDefaultImage
import io.gallero.sdk.ui_v2.vin.configuration.VinIntroNoImage
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerIntroImage
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerIntroScreenConfiguration

/**
 * Reading `showIntroDialog.value` during composition subscribes this composable to the state, so a
 * change made by the caller recomposes it and shows or hides the sheet.
 */
@Composable
internal fun VinIntroductionDialog(
    showIntroDialog: State<Boolean>,
    configuration: VinScannerIntroScreenConfiguration,
    onIntroDialogDismiss: () -> Unit
) {
    GalleroModalBottomSheetDialog(
        visible = showIntroDialog.value,
        containerColor = configuration.backgroundColor.colorOrPalette(),
        onDismiss = onIntroDialogDismiss
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // The handle is drawn unconditionally as the first child, so it stays at the top even
            // when the title and explanation are hidden.
            BottomSheetHandle(configuration.handlerColor.colorOrPalette())

            // When the title is hidden, both the title box and the divider under it are skipped,
            // leaving only the divider above the done button.
            if (configuration.title.visible) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(
                            top = 8.dp,
                            bottom = 12.dp
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    ResponsiveText(
                        modifier = Modifier.wrapContentWidth(),
                        text = configuration.title.styledTextValue(),
                        color = configuration.title.color.colorOrPalette(),
                        textAlign = TextAlign.Start,
                        style = LocalGalleroTheme.current.typography.subtitle1.withShadow(
                            configuration.title
                        ),
                        textView = TextOverflow.Ellipsis
                    )
                }

                // This 1dp full-width strip in `dividerColor` separates the title from the
                // scrolling content and exists only together with the title.
                Spacer(
                    modifier = Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(configuration.dividerColor.colorOrPalette())
                )
            }
            // `weight(1f, fill = false)` limits the list to the height left after the handle,
            // title, divider and button, but lets it shrink to its content when short. This keeps
            // the done button on screen when the image and text are tall.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = false)
                    .padding(horizontal = 16.dp)
            ) {
                item {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        // Copying the property into a local `val` lets the `when` branches
                        // smart-cast it, which is what allows `image.uri` to be read in the custom
                        // branch.
                        val image: VinScannerIntroImage = configuration.image

                        // Three image kinds are handled: none renders an empty box, a custom image
                        // loads from its URI, and the default image uses a bundled drawable.
                        when(image) {
                            is VinIntroNoImage -> {
                                // Render nothing
                            }
                            is VinIntroCustomImage -> {
                                // Coil loads the image from `image.uri` and shows a solid
                                // `sbColorOutline` placeholder until it is ready. `heightIn` keeps
                                // the image between 50dp and 300dp, and `ContentScale.Inside`
                                // scales large images down without scaling small ones up.
                                AsyncImage(
                                    model = ImageRequest
                                        .Builder(LocalContext.current)
                                        .data(image.uri)
                                        .placeholder(ColorDrawable(paletteColor { sbColorOutline }.toArgb()))
                                        .build(),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(18.dp)
                                        .heightIn(50.dp, 300.dp),
                                    contentScale = ContentScale.Inside
                                )
                            }
                            is VinIntroDefaultImage -> {
                                // The bundled drawable goes through the same `AsyncImage` setup as
                                // the custom branch, so both image kinds get the same padding,
                                // height bounds and scaling.
                                AsyncImage(
                                    model = ImageRequest.Builder(LocalContext.current).data(R.drawable.ic_vin_intro_overview).build(),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(18.dp)
                                        .heightIn(50.dp, 300.dp),
                                    contentScale = ContentScale.Inside
                                )
                            }
                        }
                    }
                }

                item {
                    // When the explanation is hidden, this item renders nothing, including its
                    // 16dp spacers, so the image sits directly above the bottom divider.
                    if(configuration.explanation.visible) {
                        Spacer(modifier = Modifier.height(16.dp).fillMaxWidth())
                        Text(
                            text = configuration.explanation.styledTextValue(),
                            modifier = Modifier.fillMaxWidth(),
                            color = configuration.explanation.color.colorOrPalette(),
                            textAlign = TextAlign.Center,
                            style = LocalGalleroTheme.current.typography.body1.withShadow(
                                configuration.explanation
                            )
                        )
                        Spacer(modifier = Modifier.height(16.dp).fillMaxWidth())
                    }
                }
            }

            // This divider is drawn whether or not the title is visible, so it always separates
            // the content from the button row.
            Spacer(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .background(configuration.dividerColor.colorOrPalette())
            )

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 16.dp,
                        vertical = 20.dp
                    ),
                contentAlignment = Alignment.Center
            ) {
                // `copy` replaces only the button's text with the localized "done" string and
                // keeps the rest of `doneButton`, so any text set in the configuration is ignored.
                // The click closes the sheet through the same dismiss callback.
                GalleroButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 48.dp),
                    config = configuration.doneButton.copy(text = stringResource(R.string.iv_vin_button_done)),
                    onClick = onIntroDialogDismiss
                )
            }
        }
    }
}

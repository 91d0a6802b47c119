/*
 * Shows an MRZ scanner introduction as a modal bottom sheet whose colors, texts, image and done
 * button all come from a MrzScannerIntroScreenConfiguration. Visibility is read from the passed
 * State on each composition, and this composable never writes that state, so only its owner can
 * hide the sheet. Both the sheet's own dismiss and the done button call the same callback. From
 * top to bottom the sheet holds a handle, an optional title with a divider, a scrollable image and
 * explanation area, a divider, and the done button.
 */
package app.mrz.intro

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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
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
import app.button.BottomSheetHandle
import app.button.GalleroButton
import app.button.GalleroModalBottomSheetDialog
import app.ui.common.styledTextValue
import coil.compose.AsyncImage
import coil.request.ImageRequest
import io.gallero.sdk.ui_v2.mrz.configuration.MrzIntroCustomImage
import io.gallero.sdk.ui_v2.mrz.configuration.MrzIntroDefaultImage
import io.gallero.sdk.ui_v2.mrz.configuration.MrzIntroNoImage
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerIntroScreenConfiguration
import ui.theme.LocalGalleroTheme
import ui.theme.paletteColor
import ui.theme.withShadow

/**
 * Reading showIntroDialog.value inside the composable subscribes it to that state, so changing the
 * state recomposes this dialog and shows or hides the sheet.
 */
@Composable
internal fun MrzIntroductionDialog(
    showIntroDialog: State<Boolean>,
    configuration: MrzScannerIntroScreenConfiguration,
    onIntroDialogDismiss: () -> Unit,
) {
    GalleroModalBottomSheetDialog(
        visible = showIntroDialog.value,
        containerColor = configuration.backgroundColor.colorOrPalette(),
        onDismiss = onIntroDialogDismiss,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding(),
            ) {
                // Sheet Handler
                BottomSheetHandle(configuration.handlerColor.colorOrPalette())

                // The title and the divider under it are shown or hidden together, so a hidden
                // title leaves the handle sitting directly above the scrollable area.
                if (configuration.title.visible) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .padding(top = 8.dp, bottom = 12.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            modifier = Modifier
                                .wrapContentHeight(),
                            text = configuration.title.styledTextValue(),
                            color = configuration.title.color.colorOrPalette(),
                            textAlign = TextAlign.Center,
                            style = LocalGalleroTheme.current.typography.subtitle1.withShadow(configuration.title),
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    Spacer(modifier = Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(configuration.dividerColor.colorOrPalette()))
                }
                // weight(1f) gives the list only the height left over after the handle, title,
                // divider and button area. Long content therefore scrolls inside the list while
                // the done button stays on screen.
                LazyColumn(modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 16.dp),
                    content = {
                        item {
                            // The image sits in its own lazy item. With MrzIntroNoImage this item
                            // is an empty Box that takes no visible space.
                            Box(
                                modifier = Modifier.fillMaxWidth(),
                                contentAlignment = Alignment.Center,
                            ) {
                                // The image kind is chosen by type. The default kind loads a
                                // bundled drawable through Coil, the custom kind loads its uri,
                                // and MrzIntroNoImage draws nothing.
                                when (val image = configuration.image) {
                                    is MrzIntroDefaultImage -> {
                                        // heightIn keeps the image between 50 and 300 dp tall.
                                        // ContentScale.Inside only scales an image down, so a
                                        // small picture keeps its own size and a large one shrinks
                                        // to fit.
                                        AsyncImage(
                                            modifier = Modifier
                                                .fillMaxSize()
                                                .padding(18.dp)
                                                .heightIn(min = 50.dp, max = 300.dp),
                                            model =
                                                ImageRequest.Builder(LocalContext.current)
                                                    .data(data = R.drawable.document_template)
                                                    .build(),
                                            contentScale = ContentScale.Inside,
                                            contentDescription = null
                                        )
                                    }
                                    is MrzIntroCustomImage -> {
                                        // If the custom uri fails to load, Coil shows the error
                                        // drawable instead. Here that is a flat block in the
                                        // palette's outline color, so a broken image still fills
                                        // its place rather than leaving a gap.
                                        AsyncImage(
                                            modifier = Modifier
                                                .fillMaxSize()
                                                .padding(18.dp)
                                                .heightIn(min = 50.dp, max = 300.dp),
                                            model =
                                                ImageRequest.Builder(LocalContext.current)
                                                    .data(image.uri)
                                                    .error(ColorDrawable(paletteColor { sbColorOutline }.toArgb()))
                                                    .build(),
                                            contentScale = ContentScale.Inside,
                                            contentDescription = null
                                        )
                                    }
                                    is MrzIntroNoImage -> {}
                                }
                            }
                        }
                        item {
                            // Both 16 dp spacers are inside the visibility check, so a hidden
                            // explanation leaves no empty gap below the image.
                            if (configuration.explanation.visible) {
                                Spacer(modifier = Modifier.height(16.dp).fillMaxWidth())
                                Text(
                                    modifier = Modifier.fillMaxWidth(),
                                    text = configuration.explanation.styledTextValue(),
                                    color = configuration.explanation.color.colorOrPalette(),
                                    textAlign = TextAlign.Start,
                                    style = LocalGalleroTheme.current.typography.body2.withShadow(configuration.explanation)
                                )
                                Spacer(modifier = Modifier.height(16.dp).fillMaxWidth())
                            }
                        }
                    }
                )
                // Unlike the divider under the title, this divider is always drawn. It separates
                // the scrolling area from the fixed button area below it.
                Spacer(modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .background(configuration.dividerColor.colorOrPalette()))

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 20.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The done button calls the same callback as dismissing the sheet, so tapping
                    // it and swiping the sheet away have the same effect. Its minimum height is 48
                    // dp.
                    GalleroButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 48.dp),
                        config = configuration.doneButton,
                        painter = painterResource(R.drawable.done_button_icon),
                        onClick = onIntroDialogDismiss
                    )
                }
            }
        }
    )
}

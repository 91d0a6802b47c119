/*
 * Draws a modal bottom sheet whose visibility is the caller's MutableState, so the caller opens it
 * by setting the flag true and this code closes it. Inside a full-width column it stacks a handle,
 * the title and subtitle, a divider, a scrollable list of the configured entries, another divider
 * and the done button. Colors come from the configuration through colorOrPalette, and text styles
 * come from LocalGalleroTheme.
 */
package app.intro

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.button.BottomSheetHandle
import app.button.GalleroButton
import app.ui.common.styledTextValue
import io.gallero.sdk.ui_v2.document.configuration.IntroductionScreenConfiguration
import ui.theme.LocalGalleroTheme
import ui.theme.withShadow

/**
 * The document scanner's introduction sheet: title, subtitle, the configured entries and the done button. A dismiss
 * or the done button hides it ([shouldBeVisible] false), then [onDialogDismissed] runs.
 */
@Composable
fun showIntroductionDialog(
    shouldBeVisible: MutableState<Boolean>,
    configuration: IntroductionScreenConfiguration,
    onDialogDismissed: () -> Unit,
) {
    // Shared by the sheet's dismiss and the done button, so both paths first clear the flag and
    // then run the callback, in that order.
    val dismiss = {
        shouldBeVisible.value = false
        onDialogDismissed()
    }
    app.button.GalleroModalBottomSheetDialog(
        visible = shouldBeVisible.value,
        containerColor = configuration.backgroundColor.colorOrPalette(),
        onDismiss = dismiss,
        content = {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.fillMaxWidth().navigationBarsPadding(),
            ) {
                BottomSheetHandle(color = configuration.handlerColor.colorOrPalette())
                // The title comes first, then the subtitle; a text whose visible is false is
                // skipped without leaving space.
                for (text in listOf(configuration.title, configuration.subtitle)) {
                    if (text.visible) {
                        Text(
                            text = text.styledTextValue(),
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                            color = text.color.colorOrPalette(),
                            textAlign = TextAlign.Center,
                            style = LocalGalleroTheme.current.typography.subtitle1.withShadow(text),
                        )
                    }
                }
                Spacer(Modifier.height(1.dp).fillMaxWidth().background(configuration.dividerColor.colorOrPalette()))
                // A weight with fill false lets the list shrink to its content but never take more
                // than the height left. Long lists therefore scroll while the button stays on
                // screen.
                LazyColumn(Modifier.fillMaxWidth().weight(1f, fill = false).padding(horizontal = 16.dp)) {
                    for (entry in configuration.items) {
                        // IntroductionItemContent goes before every entry and once more after the
                        // last. For example, two entries give five items: content, text, content,
                        // text, content.
                        item(content = IntroductionItemContent)
                        item {
                            Text(
                                text = entry.text.styledTextValue(),
                                modifier = Modifier.fillMaxWidth(),
                                color = entry.text.color.colorOrPalette(),
                                style = LocalGalleroTheme.current.typography.body2.withShadow(entry.text),
                            )
                        }
                    }
                    // With no entries, this trailing item is the list's only content.
                    item(content = IntroductionItemContent)
                }
                Spacer(Modifier.height(1.dp).fillMaxWidth().background(configuration.dividerColor.colorOrPalette()))
                Box(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 20.dp), contentAlignment = Alignment.Center) {
                    // The done button calls the same dismiss as the sheet's onDismiss and is at
                    // least 48 dp high.
                    GalleroButton(Modifier.fillMaxWidth().heightIn(min = 48.dp), configuration.topBarDoneButton, onClick = dismiss)
                }
            }
        },
    )
}

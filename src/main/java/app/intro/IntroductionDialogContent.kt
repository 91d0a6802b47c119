/*
 * Shows the introduction dialog with a default configuration whose title text is replaced.
 * Visibility lives in remembered state that starts true, and dismissal does nothing.
 */
package app.intro

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import io.gallero.sdk.ui_v2.document.configuration.IntroductionScreenConfiguration

internal val IntroductionDialogContent: @Composable () -> Unit = {
    val shouldBeVisible = remember { mutableStateOf(true) }

    val mockConfig = IntroductionScreenConfiguration()
    mockConfig.title.text = "LOOOOOOTEXT"

    showIntroductionDialog(
        shouldBeVisible = shouldBeVisible,
        configuration = mockConfig,
        onDialogDismissed = { },
    )
}

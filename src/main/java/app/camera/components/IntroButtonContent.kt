package app.camera.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.painterResource
import app.ui.components.CreditCardComponent
import app.ui.document.DocumentComponent
import io.gallero.sdk.ui_v2.document.configuration.CameraScreenConfiguration

/**
 * Content of the top bar intro button: the intro icon, tinted with the
 * configured intro button color.
 */
internal class IntroButtonContent(
    private val configuration: CameraScreenConfiguration,
) : Function2<Composer, Int, Unit> {

    @Composable
    fun drawIntroButton(composer: Composer, i: Int) {
        // Low two bits equal to 0b10 mean no parameter changed, so a recomposition that may skip
        // can jump to the group end and keep the previous UI.
        if (((i and 0b11) == 0b10) && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace events are emitted only while tracing runs, and each start must be paired with
            // the end call below on the same path.
            if (isTraceInProgress()) {
                traceEventStart(
                    /* key = */ 121404026,
                    /* dirty1 = */ i,
                    /* dirty2 = */ -1,
                    /* info = */ "io.gallero.sdk.ui_v2.document.screen.camera.DocumentCameraScreenView.<anonymous>.<anonymous>.<anonymous> (DocumentCameraScreenView.kt:135)"
                )
            }
            // The empty text and null onClick give an icon-only button with no click action here;
            // the tint is resolved from the configured intro button color on every composition.
            CreditCardComponent.button(
                icon = painterResource(id = DocumentComponent.introIcon),
                text = "",
                onClick = null,
                iconColor = configuration.topBarIntroButton.color.colorOrPalette(),
                composer = composer,
                i = 0x30,
                i2 = 0x4,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    @Composable
    override operator fun invoke(p1: Composer, p2: Int) {
        // The composer and changed flags are passed through untouched so the skip check above sees
        // the caller's bits.
        drawIntroButton(p1, p2)
    }
}

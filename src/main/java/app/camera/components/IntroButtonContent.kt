package app.camera.components

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.R
import io.gallero.sdk.ui_v2.document.configuration.CameraScreenConfiguration

/**
 * Content of the top bar intro button: the intro icon, tinted with the
 * configured intro button color.
 */
internal class IntroButtonContent(
    private val configuration: CameraScreenConfiguration,
) : @Composable () -> Unit {

    @Composable
    fun drawIntroButton() {
        // The empty description and no onClick give an icon only; the click is the enclosing button's;
        // the tint is resolved from the configured intro button color on every composition.
        Icon(
            painter = painterResource(id = R.drawable.ic_intro_screen),
            contentDescription = "",
            tint = configuration.topBarIntroButton.color.colorOrPalette(),
        )
    }

    @Composable
    override operator fun invoke() {
        drawIntroButton()
    }
}

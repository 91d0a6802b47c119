/*
 * Draws the completion overlay from a ScanCompletionOverlay configuration: a full-screen Box with
 * the configured background centres a column holding a 64 dp icon and, when the message is
 * visible, its text 16 dp below. All colours come from the configuration through colorOrPalette;
 * the text uses the theme's subtitle1 style with the message's shadow.
 */
package widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.common.styledTextValue
import io.gallero.sdk.ui_v2.R
import io.gallero.sdk.ui_v2.common.ScanCompletionOverlay
import ui.theme.LocalGalleroTheme
import ui.theme.withShadow

/**
 * The scan completion overlay of the VIN, text pattern, check and credit card screens: the
 * configured background over the whole screen, a check mark in the icon colour ([incomplete]: a
 * cross) and the message.
 */
@Composable
fun SuccessOverlay(configuration: ScanCompletionOverlay, incomplete: Boolean = false) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(configuration.overlayBackgroundColor.colorOrPalette()),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // skip it and only the message is announced.
            Icon(
                painter = painterResource(if (incomplete) R.drawable.baseline_close_24 else R.drawable.baseline_check_24),
                contentDescription = null,
                tint = configuration.iconColor.colorOrPalette(),
                modifier = Modifier.size(64.dp)
            )
            // When hidden, the column holds only the icon and spacedBy adds no gap; the overlay
            // then has no text at all.
            if (configuration.message.visible) {
                Text(
                    text = configuration.message.styledTextValue(),
                    color = configuration.message.color.colorOrPalette(),
                    textAlign = TextAlign.Center,
                    style = LocalGalleroTheme.current.typography.subtitle1.withShadow(configuration.message)
                )
            }
        }
    }
}

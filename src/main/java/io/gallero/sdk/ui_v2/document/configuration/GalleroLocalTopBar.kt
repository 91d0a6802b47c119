package io.gallero.sdk.ui_v2.document.configuration

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import resources.R

/**
 * GalleroLocalTopBar configuration
 *
 * @property title provider of the title text, defaulting to an empty text
 * @property cancelButton provider of the optional configuration of the top bar cancel button, providing none by default
 * @property cancelButtonIcon provider of the cancel button icon, defaulting to a built-in drawable
 * @property color of the top bar defaulting to Primary color: "?sbColorPrimary"
 * @property actions composable action content of the top bar, empty by default
 */
@Stable
data class GalleroLocalTopBar(
    val title: () -> StyledText = { StyledText(false, "") },
    val cancelButton: () -> ButtonConfiguration? = { null },
    val cancelButtonIcon: @Composable () -> Painter = { painterResource(R.drawable.cancel_button_icon) },
    val color: GalleroColor = GalleroColor("?sbColorPrimary"),
    val actions: @Composable RowScope.() -> Unit = {},
)

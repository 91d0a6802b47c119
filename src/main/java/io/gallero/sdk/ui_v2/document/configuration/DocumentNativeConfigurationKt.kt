/*
 * Supplies a composition local holding a DocumentNativeConfiguration, whose default is an instance
 * with default fields. Also supplies a TopBar composable that passes a top bar config to
 * dynamicTopBar at full width.
 */
@file:JvmName("DocumentNativeConfigurationKt")

package io.gallero.sdk.ui_v2.document.configuration

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import app.button.dynamicTopBar
import io.gallero.sdk.ui_v2.common.ButtonConfiguration

val LocalDocumentNativeConfiguration = compositionLocalOf { DocumentNativeConfiguration() }

@Composable
fun TopBar(
    config: GalleroLocalTopBar,
    isCanceled: Boolean = true,
    goBack: () -> Unit,
) {
    // A missing cancel button becomes a ButtonConfiguration with visible = false. isCanceled is
    // passed as the bar's visible flag.
    dynamicTopBar(
        modifier = Modifier.fillMaxWidth(),
        text = config.title(),
        color = config.color,
        visible = isCanceled,
        configuration = config.cancelButton() ?: ButtonConfiguration(visible = false),
        goBack = { goBack() },
        navBackIcon = config.cancelButtonIcon(),
        actions = config.actions
    )
}

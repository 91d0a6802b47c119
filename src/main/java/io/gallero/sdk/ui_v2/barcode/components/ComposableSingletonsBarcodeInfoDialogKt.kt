package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Suppress("ktlint:standard:property-naming")
object ComposableSingletonsBarcodeInfoDialogKt {
    /**
     * Holds one shared composable lambda that draws ProgressTop with the given modifier.
     */
    internal val progressTop: @Composable (Modifier) -> Unit =
        { modifier: Modifier -> ProgressTop(modifier) }
}

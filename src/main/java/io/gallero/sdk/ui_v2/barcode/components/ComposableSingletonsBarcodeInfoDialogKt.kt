package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier

@Suppress("ktlint:standard:property-naming")
object ComposableSingletonsBarcodeInfoDialogKt {
    /**
     * Holds one shared composable lambda that draws ProgressTop with the given modifier; the
     * number is its fixed key in composition.
     */
    internal val lambda631127112: Function3<Modifier, Composer, Int, Any?> =
        composableLambdaInstance(
            -631127112,
            false,
            @Composable { modifier: Modifier -> ProgressTop(modifier) },
        )
}

package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import app.button.NavBarSpacer

@Suppress("ktlint:standard:property-naming")
object ComposableSingletonsFindAndPickBottomSheetKt {
    /**
     * Holds one shared lazy-list item lambda that adds a NavBarSpacer; the number is its fixed key
     * in composition.
     */
    internal val lambda1759661995: Function3<LazyItemScope, Composer, Int, Any?> =
        composableLambdaInstance(
            1759661995,
            false,
            @Composable { _: LazyItemScope -> NavBarSpacer() },
        )
}

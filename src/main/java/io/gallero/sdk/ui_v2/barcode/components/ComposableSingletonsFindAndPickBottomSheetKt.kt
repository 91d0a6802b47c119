package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.button.NavBarSpacer

@Suppress("ktlint:standard:property-naming")
object ComposableSingletonsFindAndPickBottomSheetKt {
    /**
     * Holds one shared lazy-list item lambda that adds a NavBarSpacer.
     */
    internal val navBarSpacerItem: @Composable LazyItemScope.() -> Unit =
        { NavBarSpacer() }
}

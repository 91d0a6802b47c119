package io.gallero.sdk.ui_v2.document.configuration

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object ComposableSingletons {

    // Singleton instance of the empty composable lambda declared in DocumentNativeConfiguration.kt (line 30).
    object DocumentNativeConfigurationKt {
        /**
         * Created once and reused, so every composition gets the same lambda instance.
         */
        private val emptyRowContent: @Composable RowScope.() -> Unit = DocumentNativeConfigurationLambda

        internal fun getEmptyRowContent(): @Composable RowScope.() -> Unit =
            this.emptyRowContent
    }

    object DocumentNativeConfigurationLambda : @Composable (RowScope) -> Unit {

        @Composable
        override fun invoke(scope: RowScope): Unit =
            Content(scope)

        // Renders nothing.
        @Composable
        fun Content(scope: RowScope) {
        }
    }
}

package io.gallero.sdk.ui_v2.document.configuration

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import m0.V_2

internal object ComposableSingletons {

    // Singleton instance of the empty composable lambda declared in DocumentNativeConfiguration.kt (line 30).
    object DocumentNativeConfigurationKt {
        /**
         * Created once and reused, so every composition gets the same lambda instance; -6226614 is
         * the key shared with the trace call.
         */
        private val lambda6226614: Function3<V_2, Composer, Int, Any?> =
            composableLambdaInstance(-6226614, false, DocumentNativeConfigurationLambda)

        internal fun getLambda6226614(): Function3<V_2, Composer, Int, Any?> =
            this.lambda6226614
    }

    object DocumentNativeConfigurationLambda : Function3<V_2, Composer, Int, Unit> {

        override fun invoke(scope: V_2, composer: Composer, changed: Int): Unit =
            Content(scope, composer, changed)

        // Renders nothing; only emits trace events unless the composition can be skipped.
        fun Content(scope: V_2, composer: Composer, changed: Int): Unit =
            if (changed and 17 != 16 || !composer.skipping) {
                // Start and end are each guarded by the tracing check so events are only emitted
                // while a trace is active.
                if (isTraceInProgress()) {
                    traceEventStart(
                        -6226614,
                        changed,
                        -1,
                        "io.gallero.sdk.ui_v2.document.configuration.ComposableSingletons\$DocumentNativeConfigurationKt.lambda\$-6226614.<anonymous> (DocumentNativeConfiguration.kt:30)",
                    )
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                Unit
            } else {
                // Skipping must still close the group so the composer stays balanced.
                composer.skipToGroupEnd()
                Unit
            }
    }
}

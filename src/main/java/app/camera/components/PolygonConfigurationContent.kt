package app.camera.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.unit.Density
import app.intro.PolygonOverlayExtension
import io.gallero.sdk.ui_v2.document.configuration.DocumentPolygonConfiguration

class PolygonConfigurationContent(
    private val configuration: DocumentPolygonConfiguration,
    private val viewModel: DocumentCameraViewModel,
    private val polygonState: MutableState<Any?>,
    private val state: Any,
    private val density: Density
) : Function2<Composer, Int, Unit> {
    override fun invoke(p0: Composer, p1: Int) {
        DocumentCameraContent(p0, p1)
    }

    @Suppress("UNCHECKED_CAST")
    fun DocumentCameraContent(composer: Composer, changed: Int) {
        // Low two bits equal to 2 mean no parameter changed, so when the composer is skipping the
        // body is skipped.
        if (((changed and 3 xor 2) != 0 || !composer.skipping)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1341047289,
                    changed,
                    -1,
                    "io.gallero.sdk.ui_v2.document.screen.camera.DocumentCameraScreenView.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DocumentCameraScreenView.kt:266)"
                )
            }
            // Remembered providers, recreated only when the captured instance changes.
            composer.startReplaceGroup(5004770)
            val viewModelChanged = composer.changedInstance(viewModel)
            var controller = composer.rememberedValue()
            // Composer.Empty marks the first composition, when nothing has been remembered in this
            // slot yet.
            if (viewModelChanged || controller === Composer.Empty) {
                controller = { passThroughController(viewModel) }
                composer.updateRememberedValue(controller)
            }
            composer.endReplaceGroup()
            // Each remembered lambda gets its own group so its slot is read and written separately
            // from the other.
            composer.startReplaceGroup(5004770)
            val stateChanged = composer.changedInstance(state)
            var stateProvider = composer.rememberedValue()
            if (stateChanged || stateProvider === Composer.Empty) {
                // The cast happens when the provider is invoked, so a state that is not a
                // PolygonOverlayExtension fails there rather than here.
                stateProvider = { castToItem(state) }
                composer.updateRememberedValue(stateProvider)
            }
            composer.endReplaceGroup()
            polygonOverlayUpdated(
                documentConfiguration = configuration,
                documentScannerController = controller as () -> DocumentCameraViewModel,
                polygonState = polygonState,
                state = stateProvider as () -> PolygonOverlayExtension,
                density = density,
                composer = composer,
                changed = 384
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Keeps the composer's group positions aligned when the body is skipped.
            composer.skipToGroupEnd()
        }
    }

    companion object {
        fun passThroughController(argument: DocumentCameraViewModel): DocumentCameraViewModel =
            argument

        /**
         * Throws ClassCastException for null or any other type.
         */
        fun castToItem(argument: Any?): PolygonOverlayExtension =
            argument as PolygonOverlayExtension
    }
}

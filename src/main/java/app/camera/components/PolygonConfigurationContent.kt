/*
 * Wraps a view model, a mutable polygon state, an untyped state value and a density into a
 * composable lambda that draws the polygon overlay. Invoking it runs DocumentCameraContent, which
 * remembers two provider lambdas, one keyed on the view model and one on the state. It then hands
 * them, with the configuration, the polygon state and the density, to polygonOverlayUpdated.
 */
package app.camera.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Density
import app.intro.PolygonOverlayExtension
import io.gallero.sdk.ui_v2.document.configuration.DocumentPolygonConfiguration

class PolygonConfigurationContent(
    private val configuration: DocumentPolygonConfiguration,
    private val viewModel: DocumentCameraViewModel,
    private val polygonState: MutableState<Any?>,
    private val state: Any?,
    private val density: Density
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        DocumentCameraContent()
    }

    @Composable
    fun DocumentCameraContent() {
        // Remembered providers, recreated only when the captured instance changes.
        val controller = remember(viewModel) { { passThroughController(viewModel) } }
        // Each remembered lambda gets its own slot, so it is read and written separately from the
        // other.
        val stateProvider = remember(state) {
            { castToItem(state) }
        }
        // The cast inside stateProvider runs only when polygonOverlayUpdated calls it, so a state
        // of the wrong type fails there rather than here.
        polygonOverlayUpdated(
            documentConfiguration = configuration,
            documentScannerController = controller,
            polygonState = polygonState,
            state = stateProvider,
            density = density,
        )
    }

    companion object {
        fun passThroughController(argument: DocumentCameraViewModel): DocumentCameraViewModel =
            argument

        /**
         * Throws if the argument is null or not a PolygonOverlayExtension.
         */
        fun castToItem(argument: Any?): PolygonOverlayExtension =
            argument as PolygonOverlayExtension
    }
}

package app.camera.components

import io.gallero.sdk.ui_v2.document.configuration.UserGuidanceVisibility
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps an upstream auto-mode signal to whether the polygon should be shown:
 * always when the polygon visibility is ENABLED, and in auto mode also when it
 * is AUTO_CAPTURE_ONLY.
 */
internal class PolygonFlowMapper(
    private val source: Flow<Boolean>,
    private val controller: DocumentCameraViewModel,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>): Unit = source.collect(object : FlowCollector<Boolean> {
        override suspend fun emit(autoMode: Boolean) {
            // The configuration is read on every emission, so a changed visibility shows up on the
            // next signal.
            val polygonConfig = controller.configuration.polygon
            // ENABLED yields true whatever the auto-mode signal; AUTO_CAPTURE_ONLY yields the
            // signal itself; any other visibility yields false.
            collector.emit(
                polygonConfig.visibility == UserGuidanceVisibility.ENABLED ||
                    (autoMode && polygonConfig.visibility == UserGuidanceVisibility.AUTO_CAPTURE_ONLY)
            )
        }
    })
}

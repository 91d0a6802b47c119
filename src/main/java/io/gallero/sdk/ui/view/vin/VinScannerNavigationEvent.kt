/*
 * Sealed navigation events for the VIN scanner. VinScanned carries a VinScannerResult and can only
 * be constructed within the module.
 */
package io.gallero.sdk.ui.view.vin

import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.vin.VinScannerResult

internal sealed class VinScannerNavigationEvent : Event {

    data class VinScanned internal constructor(
        val result: VinScannerResult
    ) : VinScannerNavigationEvent()
}

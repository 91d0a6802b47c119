/*
 * Navigation event emitted when a step's text is accepted, carrying the step's tag, text and
 * confidence.
 */
package io.gallero.sdk.ui.view.textpattern

import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStepResult

sealed class TextPatternScannerNavigationEvent : Event {
    data class TextPatternScannerStepScanned(val stepResult: TextPatternScannerStepResult) : TextPatternScannerNavigationEvent()
}

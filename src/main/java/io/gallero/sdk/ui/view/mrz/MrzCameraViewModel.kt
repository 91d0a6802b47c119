/*
 * Accepts an MRZ read only once it matches an earlier read, then publishes it. mrzCodeScanned gets
 * each frame's extraction. A successful read with no match among the recent reads is stored. A
 * match is pushed to the shared MrzScanningSession, sent as a navigation event, and the history is
 * cleared. State flows expose camera, frame-stop and flash state to the view, and navigation is
 * delegated to RouterImpl.
 */
package io.gallero.sdk.ui.view.mrz

import kotlinx.coroutines.flow.MutableStateFlow
import io.gallero.common.Result
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.mrz.MrzScannerResult
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import kotlinx.coroutines.launch
import java.util.LinkedList

internal class MrzCameraViewModel(
    val mrzScanner: MrzScanner,
    private val mrzScanningSession: MrzScanningSession
) : ViewModel(),
    IMRZCameraView.ViewModel,
    Router by RouterImpl() {

    /**
     * Holds recent unconfirmed reads, oldest first; it is changed only inside coroutines launched
     * by mrzCodeScanned.
     */
    private val accumulatedResults = LinkedList<MrzScannerResult>()

    /**
     * When true, the first confirmed read stops new frames; when false, scanning keeps going and
     * later matches emit further results.
     */
    var singleCodeScanningMode: Boolean = true

    override val cameraOpened = MutableStateFlow(false)
    override val stopNewFrames = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)

    override val scanner: MrzScanner get() = mrzScanner

    /**
     * Runs after each add, so at most 4 entries survive. Example: with 4 stored, a 5th add makes
     * 5, and the oldest is dropped, leaving 4.
     */
    private fun adjustAccumulationSize() {
        with(accumulatedResults) {
            if (size > KEPT_ACCUMULATED_FRAMES_COUNT) {
                removeFirst()
            }
        }
    }

    /**
     * A match means every field of the new document has a field in some stored read with equal
     * text and equal type name. A null new document never matches. For example, new {A:"X"}
     * matches stored {A:"X", B:"Y"}, because extra stored fields don't count. An empty field list
     * matches any stored read.
     */
    private fun processAccumulationResults(newValue: MrzScannerResult): Boolean {
        accumulatedResults.forEach { accumulatedValue ->
            val isTheSame = newValue.document?.fields?.all { newValueField ->
                accumulatedValue.document?.fields?.any { accumulatedValueField ->
                    newValueField.value?.text == accumulatedValueField.value?.text
                            && newValueField.type.name == accumulatedValueField.type.name
                } ?: false
            } ?: false

            if (isTheSame) {
                return true
            }
        }
        return false
    }

    override fun mrzCodeScanned(result: Result<MrzScannerResult>) {
        viewModelScope.launch {
            when (result) {
                is Result.Success -> {
                    // A null result or an unsuccessful read is dropped without touching the
                    // history.
                    val mrzScannerResult = result.data ?: return@launch

                    if (!mrzScannerResult.success) return@launch

                    val isTheResultInAccumulatedResults = processAccumulationResults(mrzScannerResult)

                    // For example, frame 1 is stored here, and frame 2 with the same fields
                    // matches it and falls through to be confirmed.
                    if (!isTheResultInAccumulatedResults) {
                        accumulatedResults.add(mrzScannerResult)
                        adjustAccumulationSize()
                        return@launch
                    }

                    if (singleCodeScanningMode) {
                        stopNewFrames.value = true
                    }

                    // The flow has no replay or buffer, so with no collector the result is lost,
                    // and with collectors this suspends until each has received it, which delays
                    // navigate.
                    mrzScanningSession.pushNewMrzScanningResult(mrzScannerResult)

                    navigate(MrzNavigationEvent.MrzScanned(mrzScannerResult))
                    // Clearing means the next confirmation again needs two matching reads.
                    accumulatedResults.clear()

                }
                is Result.Failure -> {
                    // A failed extraction is always routed to the invalid-license event, and
                    // frames stop so the event is sent once.
                    stopNewFrames.value = true
                    navigate(CommonNavigationEvent.InvalidLicense)
                }
            }
        }
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            navigate(CommonNavigationEvent.Cancel)
        }
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    /**
     * Only marks the camera closed; stopNewFrames and the stored reads are left as they are.
     */
    fun pause() {
        cameraOpened.value = false
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    companion object {
        const val KEPT_ACCUMULATED_FRAMES_COUNT = 4
    }
}

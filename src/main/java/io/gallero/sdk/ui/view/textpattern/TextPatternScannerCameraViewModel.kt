/*
 * Holds the camera screen's state for one text-pattern step and turns scanner output into
 * navigation events. setSteps must run before anything reads currentStep: it creates the step flow
 * and assigns the scanner a configuration whose validator is built from the step. textScanned
 * stops further frames and emits a scanned-step event on a valid, non-blank result, or an
 * invalid-license event on failure, with navigation handled by the delegated RouterImpl. Flash,
 * camera and frame flags are plain state flows that view code can collect.
 */
package io.gallero.sdk.ui.view.textpattern

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.textpattern.ContentValidationCallback
import io.gallero.sdk.textpattern.CustomContentValidator
import io.gallero.sdk.textpattern.PatternContentValidator
import io.gallero.sdk.textpattern.TextPatternScanner
import io.gallero.sdk.textpattern.TextPatternScannerResult
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStep
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStepResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import io.gallero.common.Result

class TextPatternScannerCameraViewModel(override val scanner: TextPatternScanner) : ViewModel(),
    ITextPatternScannerCameraView.ViewModel, Router by RouterImpl() {


    /**
     * Reading this before setSteps throws; isInitialized lets callers check first.
     */
    override lateinit var currentStep: MutableStateFlow<TextPatternScannerStep>
    override val cameraOpened: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val stopNewFrames: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val flash: MutableStateFlow<Boolean> = MutableStateFlow(false)

    internal fun isInitialized(): Boolean = ::currentStep.isInitialized

    fun setSteps(step: TextPatternScannerStep) {
        currentStep = MutableStateFlow(step)
        // Assigning the edited configuration back to scanner.configuration is what puts the new
        // validator into effect.
        scanner.configuration = scanner.copyCurrentConfiguration().apply {
            // A step with a pattern gets a PatternContentValidator; allowedSymbols such as ['A',
            // '1'] are joined into the string "A1".
            step.pattern?.let {
                validator = PatternContentValidator(
                    step.allowedSymbols.joinToString(""),
                    pattern = it,
                    shouldMatchSubstring = step.shouldMatchSubstring
                )
            } ?: run {
                // Without a pattern the step's optional callbacks decide: a missing clean callback
                // returns the raw text unchanged and a missing validation callback accepts every
                // text.
                validator = CustomContentValidator(step.allowedSymbols.joinToString(""), object : ContentValidationCallback {
                    override fun clean(rawText: String): String {
                        return step.cleanRecognitionResultCallback?.process(rawText) ?: rawText
                    }

                    override fun validate(text: String): Boolean {
                        return step.validationCallback?.validate(text) ?: true
                    }
                })
            }
        }
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    /**
     * runBlocking makes the navigate calls complete before this method returns, on whichever
     * thread delivers scanner results.
     */
    override fun textScanned(result: Result<TextPatternScannerResult>) = runBlocking {
        when (result) {
            is Result.Success -> {
                // A success carrying null data is ignored and frames keep flowing.
                val rawText = result.data ?: return@runBlocking
                // Both checks must pass; for example a validated result of "  " is blank, so
                // nothing is reported and scanning continues.
                if (rawText.validationSuccessful && rawText.rawText.isNotBlank()) {
                    stopNewFrames.value = true
                    navigate(
                        TextPatternScannerNavigationEvent.TextPatternScannerStepScanned(
                            TextPatternScannerStepResult(
                                tag = currentStep.value.stepTag,
                                text = rawText.rawText,
                                confidence = rawText.confidence,
                            )
                        )
                    )
                }
            }

            is Result.Failure -> {
                // A failure stops frames and reports it as an invalid license, once.
                stopNewFrames.value = true
                navigate(CommonNavigationEvent.InvalidLicense)
            }
        }

    }

    private suspend fun performCancel() {
        navigate(CommonNavigationEvent.Cancel)
    }

    // User interaction
    override fun onCancelClicked() {
        // The cancel runs in viewModelScope, so it is dropped if the ViewModel is cleared before
        // it starts.
        viewModelScope.launch {
            performCancel()
        }
    }

    /**
     * Sets the flag outright, whereas onFlashClicked toggles the current value.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    fun pause() {
        // Only cameraOpened changes; stopNewFrames and flash keep their values.
        cameraOpened.value = false
    }

    override fun onCleared() {
        super.onCleared()
    }
}

package io.gallero.sdk.textpattern

import android.graphics.Bitmap
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.view.textpattern.TextPatternScannerCameraViewModel
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStep
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The text pattern validators: a screen step's rules on what the scanner reports, and the rules of each validator. */
@RunWith(RobolectricTestRunner::class)
class ContentValidatorTest {

    /** The recogniser's stand-in finds no text: the step's callbacks make the reported text and its verdict. */
    @Test
    fun stepCallbacksCleanAndValidateWhatTheScannerReports() {
        val scanner = TextPatternScannerFactory().create().getOrThrow()
        val step = TextPatternScannerStep(
            "tag", "title", "guidance",
            validationCallback = object : TextPatternScannerStep.TextPatternScanningValidationCallback {
                override fun validate(text: String) = text == "AB-12"
            },
            cleanRecognitionResultCallback = object : TextPatternScannerStep.CleanScanningResultCallback {
                override fun process(rawText: String) = rawText + "AB-12"
            },
        )
        TextPatternScannerCameraViewModel(scanner).setSteps(step)

        val result = scanner.run(ImageRef.fromBitmap(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888))).getOrThrow()

        assertEquals("AB-12", result.rawText)
        assertTrue(result.validationSuccessful)
    }

    @Test
    fun patternMatchesWholeTextOrAnyPartAndOnlyAllowedSymbolsStay() {
        assertTrue(PatternContentValidator("", "[A-Z]{2}\\d{2}", shouldMatchSubstring = false).validate("AB12"))
        assertFalse(PatternContentValidator("", "[A-Z]{2}\\d{2}", shouldMatchSubstring = false).validate("No AB12"))
        assertTrue(PatternContentValidator("", "[A-Z]{2}\\d{2}", shouldMatchSubstring = true).validate("No AB12"))
        assertEquals("1234", PatternContentValidator("0123456789", "\\d{4}", shouldMatchSubstring = false).clean("12-34"))
        val custom = CustomContentValidator("0123456789", object : ContentValidationCallback {
            override fun clean(rawText: String) = "#$rawText"
            override fun validate(text: String) = text.length == 3
        })
        assertEquals("#12", custom.clean("1-2"))
        assertFalse(custom.validate("#1"))
    }
}

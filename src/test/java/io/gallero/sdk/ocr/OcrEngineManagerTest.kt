package io.gallero.sdk.ocr

import android.app.Application
import android.graphics.Bitmap
import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.exceptions.ocr.LanguageNotFoundException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The OCR engine as the SDK graph hands it out: the language data the Tesseract mode needs, then its licence check. */
@RunWith(RobolectricTestRunner::class)
class OcrEngineManagerTest {

    private val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)

    @Test
    fun tesseractModeNeedsItsLanguageDataThenStopsAtTheRefusedLicence() {
        val manager = GalleroSDK(RuntimeEnvironment.getApplication() as Application).createOcrEngineManager()
        manager.setOcrConfig(OcrEngineManager.OcrConfig(OcrEngineManager.EngineMode.TESSERACT, setOf(Language.GERMAN)))

        assertThrows(LanguageNotFoundException::class.java) { manager.recognizeFromBitmap(bitmap) }

        manager.languageDataPath.mkdirs()
        File(manager.languageDataPath, "deu.traineddata").writeBytes(ByteArray(1))
        assertEquals(setOf(Language.GERMAN), manager.installedLanguages)
        assertTrue(manager.recognizeFromBitmap(bitmap) is Result.InvalidLicenseError)
    }
}

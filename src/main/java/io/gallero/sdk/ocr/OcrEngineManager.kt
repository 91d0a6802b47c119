package io.gallero.sdk.ocr

import kotlin.Deprecated
import android.graphics.Bitmap
import android.net.Uri
import io.gallero.sdk.ocr.Language
import io.gallero.common.Result
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.image.ImageRef
import java.io.File

/**
 * Entry points for running OCR over several kinds of input, all reporting through the same
 * OcrResult.
 */
interface OcrEngineManager {

    /**
     * Recognizes text in the images at the given Uris.
     */
    fun recognizeFromUris(
        imageFileUris: List<Uri>,
        sourceFilesEncrypted: Boolean = false
    ): Result<OcrResult>

    /**
     * Recognizes text in the given images.
     */
    fun recognizeFromImageRefs(
        images: List<ImageRef>,
    ): Result<OcrResult>

    /**
     * Recognizes text from the given bitmap.
     */
    fun recognizeFromBitmap(bitmap: Bitmap): Result<OcrResult>

    /**
     * Recognizes text from a document.
     */
    fun recognizeFromDocument(document: Document): Result<OcrResult>

    /**
     * Recognizes text from the given pages.
     */
    @Deprecated("")
    fun recognizeFromPages(pages: List<io.gallero.sdk.persistence.page.legacy.Page>): Result<OcrResult>

    /**
     * Gets the set of all installed language resources.
     */
    val installedLanguages : Set<Language>

    /**
     * Sets OcrConfig.
     */
    fun setOcrConfig(ocrConfig: OcrConfig)

    /**
     * Directory where language data for the OCR engines is kept.
     */
    val languageDataPath: File

    /**
     * OCR configuration.
     *
     * @param engineMode : OCR engine to use, GALLERO_OCR or TESSERACT.
     * @param languages : Set of languages to use for OCR.
     */
    data class OcrConfig @JvmOverloads constructor(
        var engineMode: EngineMode = EngineMode.GALLERO_OCR,
        var languages: Set<Language> = emptySet(),
    )

    /**
     * Selects which recognizer setOcrConfig applies.
     */
    enum class EngineMode {
        TESSERACT,
        GALLERO_OCR
    }
}

/*
 * Provides three OCR entry points for JSON callers: reading the OCR setup, recognizing text on a
 * list of images, and recognizing text on a stored document. Each public method first gets license
 * info, stops if it is null, and passes a block to SBWrapper.runFunction. The image and document
 * paths parse and check their arguments inside that block. They then move recognition to
 * SBWrapper.threadPool, where they configure the shared ocrEngine, run it, and send the JSON
 * result or the failure to the delegate on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.ocr

import android.net.Uri

import io.gallero.sdk.ocr.OcrEngineManager
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

import org.json.JSONObject

object SBDOcr {

    @JvmStatic
    fun getConfigs(resultDelegate: SBResultDelegate) {
        // A null license info ends the call without running the block.
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licenseInfo ->
            SBWrapper.runFunction(licenseInfo, resultDelegate) {
                buildConfigsResult(resultDelegate)
            }
        }
    }

    /**
     * The reply pairs the OCR data directory, given as a file URI string, with the engine's
     * installed languages, and is sent as JSON on the main thread.
     */
    private fun buildConfigsResult(delegate: SBResultDelegate) {
        val languageDataPath =
            Uri.fromFile(SBDWrapper.blobManager.getOcrDataDirectory()).toString()

        val result = SBDOcrConfigsResult(
            languageDataPath,
            SBDWrapper.ocrEngine.installedLanguages.toList()
        )

        SBResultDelegate.sendResultOnMainThread(
            delegate,
            SBWrapper.gson.toJSONObject(result)
        )
    }

    @JvmStatic
    fun recognizeOnImages(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licenseInfo ->
            SBWrapper.runFunction(licenseInfo, resultDelegate) {
                performOcrOnImages(argsAsJson, resultDelegate)
            }
        }
    }

    private fun performOcrOnImages(argsAsJson: JSONObject, delegate: SBResultDelegate) {
        val args = argsAsJson.deserialize(SBDPerformOcrOnImagesArguments::class.java)

        // This check runs before any background work is queued, so an empty list throws inside the
        // runFunction block and never reaches the engine.
        if (args.images.isEmpty()) {
            throw SBWrapperError.NoImages()
        }

        // The language check also runs before queuing, so anything it throws stays inside the
        // runFunction block.
        args.configuration.checkLanguageList()

        // Recognition runs on the pool, so this method returns before any result or failure is
        // sent.
        SBWrapper.threadPool.execute {
            runImagesOcr(args, delegate)
        }
    }

    private fun runImagesOcr(
        arguments: SBDPerformOcrOnImagesArguments,
        delegate: SBResultDelegate
    ) {
        // Every imageRef is obtained in its own try, before the main try, so the finally below
        // only ever closes a complete list; if any access throws, the failure goes to the delegate
        // and nothing is recognized.
        val imageRefs = try {
            arguments.images.map { it.imageRef }
        } catch (e: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, e)
            return
        }

        try {
            // The engine is shared through SBDWrapper, so its config is set on each call right
            // before recognition. filterNotNull().toSet() drops null languages and merges
            // duplicates: two equal entries plus a null give a one-element set.
            val ocrResult = with(SBDWrapper.ocrEngine) {
                setOcrConfig(
                    OcrEngineManager.OcrConfig(
                        arguments.configuration.engineMode,
                        arguments.configuration.languages.filterNotNull().toSet()
                    )
                )
                // getOrThrow turns a failed recognition into an exception, which the catch below
                // reports.
                recognizeFromImageRefs(imageRefs).getOrThrow()
            }

            SBResultDelegate.sendResultOnMainThread(
                delegate,
                SBWrapper.gson.toJSONObject(
                    SBDWrapperOcrResult.fromNativeOcrResult(
                        ocrResult
                    )
                )
            )
        } catch (e: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, e)
        } finally {
            // Image references are released whether recognition succeeded or not
            imageRefs.forEach { it.close() }
        }
    }

    @JvmStatic
    fun recognizeOnDocument(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licenseInfo ->
            SBWrapper.runFunction(licenseInfo, resultDelegate) {
                performOcrOnDocument(argsAsJson, resultDelegate)
            }
        }
    }

    private fun performOcrOnDocument(argsAsJson: JSONObject, delegate: SBResultDelegate) {
        val arguments = argsAsJson.deserialize(SBDPerformOcrOnDocumentArguments::class.java)
        arguments.configuration.checkLanguageList()

        SBWrapper.threadPool.execute {
            runDocumentOcr(arguments, delegate)
        }
    }

    private fun runDocumentOcr(
        arguments: SBDPerformOcrOnDocumentArguments,
        delegate: SBResultDelegate
    ) {
        try {
            // A failed load is thrown by getOrThrow and reported by the same catch as a
            // recognition failure.
            val document = SBDWrapper.documentApi.loadDocument(arguments.documentUuid)
                .getOrThrow()

            // The config step is the same as on the image path; no image references are held here,
            // so there is nothing to release afterwards.
            val result = SBDWrapper.ocrEngine.run {
                setOcrConfig(
                    OcrEngineManager.OcrConfig(
                        arguments.configuration.engineMode,
                        arguments.configuration.languages.filterNotNull().toSet()
                    )
                )
                recognizeFromDocument(document).getOrThrow()
            }

            SBResultDelegate.sendResultOnMainThread(
                delegate,
                SBWrapper.gson.toJSONObject(
                    SBDWrapperOcrResult.fromNativeOcrResult(result)
                )
            )
        } catch (e: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, e)
        }
    }
}

/*
 * Makes TIFF files on the wrapper thread pool, either from a stored document or from a list of
 * image inputs. It reports the file URI string or the failure to the delegate on the main thread.
 * Each public entry first requires license info, then runs inside SBWrapper.runFunction, where the
 * JSON is deserialized before the background job is queued.
 */
package io.gallero.sdk_wrapper.document.operations.tif

import android.net.Uri
import androidx.core.net.toFile
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendFailureOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendResultOnMainThread
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import org.json.JSONObject
import java.io.File
import java.util.UUID

object SBDTiff {

    @JvmStatic
    fun createFromDocument(
        paramsAsJson: JSONObject, resultDelegate: SBResultDelegate
    ) {
        // A missing license ends the call here, with no deserialization and no work queued.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(
            licenseInfo = licenseInfo, resultDelegate = resultDelegate
        ) { runCreateFromDocument(paramsAsJson, resultDelegate) }
    }

    private fun runCreateFromDocument(
        paramsAsJson: JSONObject, resultDelegate: SBResultDelegate
    ) {
        // Deserializing on the calling thread means malformed JSON fails before any job is queued.
        val params: SBDTiffFromDocumentParams = paramsAsJson.deserialize(SBDTiffFromDocumentParams::class.java)

        SBWrapper.threadPool.execute {
            createTiffFromDocument(
                params = params,
                delegate = resultDelegate
            )
        }
    }

    private fun createTiffFromDocument(
        params: SBDTiffFromDocumentParams,
        delegate: SBResultDelegate
    ) {
        try {
            val document = SBDWrapper.documentApi.loadDocument(
                params.documentUuid
            ).getOrThrow()

            // The export's return value is used only to throw on failure; the output is then found
            // through the document's tiffUri.
            SBDWrapper.tiffGenerator
                .exportDocument(
                    document,
                    null,
                    params.tiffGeneratorParameters
                ).getOrThrow()

            val tiffFile = document.tiffUri.toFile()

            // An export that reports success but leaves no file is still turned into an error for
            // this document.
            if (tiffFile.exists().not()) {
                throw SBWrapperError.TiffNotCreated(params.documentUuid)
            }

            val tiffUri = Uri.fromFile(tiffFile).toString()
            SBResultDelegate.sendResultOnMainThread(delegate, tiffUri)
        } catch (anyError: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, anyError)
        }
    }

    @JvmStatic
    fun generateFromImages(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            runGenerateFromImages(argsAsJson, resultDelegate)
        }
    }

    private fun runGenerateFromImages(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val args: SBDWriteTiffArguments = argsAsJson.deserialize(SBDWriteTiffArguments::class.java)
        // An empty image list is rejected before anything is queued, so the generator never sees
        // zero images.
        if (args.images.isEmpty()) {
            throw SBWrapperError.NoImages()
        }
        SBWrapper.threadPool.execute {
            writeTiffFromImages(args, resultDelegate)
        }
    }

    private fun writeTiffFromImages(
        arguments: SBDWriteTiffArguments,
        delegate: SBResultDelegate,
    ) {
        var tempFile: File? = null
        try {
            // A random UUID gives each call its own file in the TIFF directory, and tempFile keeps
            // it so the catch can remove partial output.
            val targetFile = File(SBStorageUtils.getTiffFilesDirectory(), "${UUID.randomUUID()}.tiff").also {
                tempFile = it
            }
            SBDWrapper.tiffGenerator.generateTiffFile(
                arguments.images.map { it.imageRef },
                targetFile,
                arguments.tiffGeneratorParameters
            ).getOrThrow()
            // Images are closed once the TIFF is written; runCatching swallows close errors so the
            // success result is still sent.
            arguments.images.runCatching {
                forEach { it.imageRef.close() }
            }

            SBResultDelegate.sendResultOnMainThread(delegate, Uri.fromFile(targetFile).toString())
        } catch (anyError: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, anyError)
            // The partial file is removed after the failure is reported, and any error from delete
            // is swallowed.
            tempFile?.runCatching { delete() }
        }
    }
}

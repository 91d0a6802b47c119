/*
 * Exposes two JSON entry points that run the SDK's ImageProcessor over a list of filters, one for
 * an image input and one for an image file. Each entry point first gets license info and returns
 * at once when that is null. Otherwise it hands a lambda to SBWrapper.runFunction, and that lambda
 * deserializes the arguments and queues the work on SBWrapper.threadPool. The worker applies the
 * filters in list order. It then either serializes the result image as a reference or saves it to
 * a file, and reports the result, or any thrown error, through the delegate's main-thread send
 * methods.
 */
package io.gallero.sdk_wrapper.document.operations.image_filters

import android.net.Uri
import io.gallero.sdk.common.ImageSerializationMode
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.utils.SBDStorageUtils
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.extensions.toImageRef
import io.gallero.sdk_wrapper.extensions.toValidUri
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import androidx.core.net.toFile
import org.json.JSONObject

object SBDImageFilters {

    @JvmStatic
    fun applyFiltersOnImage(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        // When license info is null, the call ends here and nothing is deserialized or queued.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        // The lambda only deserializes and queues; the delegate is answered later from the pool
        // worker, not from here.
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            runApplyFiltersOnImage(argsAsJson, resultDelegate)
        }
    }

    @JvmStatic
    fun applyFiltersOnImageFile(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            runApplyFiltersOnImageFile(argsAsJson, resultDelegate)
        }
    }

    private fun runApplyFiltersOnImage(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        // Deserialization runs before queueing and outside the try in processImageFilters, so any
        // exception it throws is not caught there.
        val args = argsAsJson.deserialize(SBDApplyImageFiltersOnImageArgs::class.java)

        SBWrapper.threadPool.execute { processImageFilters(args, resultDelegate) }
    }

    private fun processImageFilters(args: SBDApplyImageFiltersOnImageArgs, delegate: SBResultDelegate) {
        try {
            // use closes the input image reference when the block exits, including when it throws.
            args.image.imageRef.use { inputImageRef ->
                val processor = ImageProcessor(inputImageRef)

                // Filters are applied one after another in list order, so reordering the list can
                // change the result.
                args.filters.forEach { parametricFilter ->
                    processor.applyFilter(parametricFilter)
                }

                // A null processed image becomes an ImageProcessingFailed error, which the catch
                // below forwards to the delegate.
                val resultImageRef = processor.processedImageRef()
                    ?: throw SBWrapperError.ImageProcessingFailed("applyFiltersOnImage")

                // The result reference is closed right after it is serialized in REFERENCE mode,
                // so only the JSON leaves this block.
                val resultJson = resultImageRef.use { it.toJson(ImageSerializationMode.REFERENCE) }

                SBResultDelegate.sendResultOnMainThread(delegate, resultJson)
            }
        } catch (t: Throwable) {
            // Catching Throwable sends every failure inside the worker, errors included, to the
            // delegate instead of letting it escape on the pool thread.
            SBResultDelegate.sendFailureOnMainThread(delegate, t)
        }
    }

    private fun runApplyFiltersOnImageFile(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val args = argsAsJson.deserialize(SBDApplyImageFiltersOnImageFileArgs::class.java)

        SBWrapper.threadPool.execute { processImageFileFilters(args, resultDelegate) }
    }

    private fun processImageFileFilters(args: SBDApplyImageFiltersOnImageFileArgs, delegate: SBResultDelegate) {
        try {
            // The URI is parsed before the target is chosen because overwrite mode derives the
            // target file from it.
            val fileUri = args.imageFileUri.toValidUri()
            // Overwriting writes back to the source file, otherwise a new file in the filtered images directory
            val targetFile = when (args.overwrite) {
                // androidx toFile only accepts a file-scheme URI; any other scheme throws, and the
                // catch reports that error.
                true -> fileUri.toFile()
                // Builds a fresh path in the filtered images directory, so the source file is not
                // written.
                false -> SBDStorageUtils.buildImageFilePathInDirectory(SBStorageUtils.getFilteredImagesDirectory())
            }

            // The image is taken from the source URI, not from targetFile, before any save, so in
            // overwrite mode the source is read before it is replaced.
            val inputImageRef = fileUri.toImageRef()

            inputImageRef.use { workingImageRef ->
                val processor = ImageProcessor(workingImageRef)

                args.filters.forEach { parametricFilter ->
                    processor.applyFilter(parametricFilter)
                }

                // getOrThrow turns a failed save into a thrown error that the catch below reports,
                // so success is sent only after the file is written.
                processor
                    .saveProcessedImage(targetFile.path, args.saveOptions)
                    .getOrThrow()

                // The delegate receives the saved file as a file URI string; when overwriting,
                // this points to the source file itself.
                SBResultDelegate.sendResultOnMainThread(delegate, Uri.fromFile(targetFile).toString())
            }
        } catch (t: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, t)
        }
    }

}

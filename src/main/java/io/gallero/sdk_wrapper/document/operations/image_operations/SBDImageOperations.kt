/*
 * Each public image operation is split into a reader and a runner. The reader lambda deserializes
 * the JSON arguments and packs them, together with the processor step, into an ImageOperation or
 * an ImageFileOperation. runOnImage or runOnImageFile then checks the license, runs the reader
 * inside SBWrapper.runFunction and hands the packed operation to SBWrapper.threadPool.
 * processImage and processImageFile open the input, apply the step through an ImageProcessor and
 * report the result, catching every Throwable so that a failure on the worker thread also reaches
 * the delegate. getImageData and makeSnapshot only check the license and then pass the call to
 * SBImageOperations.
 */
package io.gallero.sdk_wrapper.document.operations.image_operations

import android.net.Uri
import androidx.core.net.toFile
import io.gallero.sdk.common.ImageSerializationMode
import io.gallero.sdk.image.SaveImageOptions
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.arguments.SBImageInput
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.utils.SBDStorageUtils
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.extensions.toImageRef
import io.gallero.sdk_wrapper.extensions.toValidUri
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.operations.image_operations.SBImageOperations
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import org.json.JSONObject
import java.io.File

/**
 * Resize, rotate and crop of an image or an image file, image data and the ImageRef snapshot.
 * Each entry point checks the license, reads its arguments on the calling thread and reports one
 * result or failure through the delegate on the main thread: an image gives its ImageRef JSON, a
 * file the URI of the written file.
 */
object SBDImageOperations {

    @JvmStatic
    fun resizeImage(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) =
        runOnImage(resultDelegate) {
            val args = argsAsJson.deserialize(SBDResizeImageArgs::class.java)
            ImageOperation("resizeImage", args.image) { it.resize(args.maxSize.toInt()) }
        }

    @JvmStatic
    fun rotateImage(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) =
        runOnImage(resultDelegate) {
            val args = argsAsJson.deserialize(SBDRotateImageArgs::class.java)
            ImageOperation("rotateImage", args.image) { it.rotate(args.rotation) }
        }

    @JvmStatic
    fun cropImage(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) =
        runOnImage(resultDelegate) {
            val args = argsAsJson.deserialize(SBDCropImageArgs::class.java)
            ImageOperation("cropImage", args.image) { it.crop(args.polygon) }
        }

    @JvmStatic
    fun resizeImageFile(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) =
        runOnImageFile(resultDelegate) {
            val args = argsAsJson.deserialize(SBDResizeImageFileArgs::class.java)
            // Each file operation names its own output directory, which is used only when
            // overwrite is false.
            ImageFileOperation(args.imageFileUri, args.overwrite, args.saveOptions, SBStorageUtils.getResizedImagesDirectory()) {
                it.resize(args.maxSize.toInt())
            }
        }

    @JvmStatic
    fun rotateImageFile(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) =
        runOnImageFile(resultDelegate) {
            val args = argsAsJson.deserialize(SBDRotateImageFileArgs::class.java)
            ImageFileOperation(args.imageFileUri, args.overwrite, args.saveOptions, SBStorageUtils.getRotatedImagesDirectory()) {
                it.rotate(args.rotation)
            }
        }

    @JvmStatic
    fun cropImageFile(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) =
        runOnImageFile(resultDelegate) {
            val args = argsAsJson.deserialize(SBDCropImageFileArgs::class.java)
            ImageFileOperation(args.imageFileUri, args.overwrite, args.saveOptions, SBStorageUtils.getCroppedImagesDirectory()) {
                it.crop(args.polygon)
            }
        }

    @JvmStatic
    fun getImageData(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBImageOperations.getImageData(licenseInfo, argsAsJson, resultDelegate)
    }

    @JvmStatic
    fun makeSnapshot(resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBImageOperations.makeSnapshot(licenseInfo, resultDelegate)
    }

    /**
     * Carries the operation name for the ImageProcessingFailed error and the step that configures
     * the processor.
     */
    private class ImageOperation(val name: String, val image: SBImageInput, val apply: (ImageProcessor) -> Unit)

    /**
     * The step runs on the processor first, and the result is then saved with saveOptions to the
     * chosen target file.
     */
    private class ImageFileOperation(
        val imageFileUri: String,
        val overwrite: Boolean,
        val saveOptions: SaveImageOptions,
        val directory: File,
        val apply: (ImageProcessor) -> Unit,
    )

    /**
     * The arguments are read behind the license check, so malformed JSON is reported through the delegate.
     */
    private fun runOnImage(resultDelegate: SBResultDelegate, readOperation: () -> ImageOperation) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // readOperation runs on the calling thread inside runFunction, so a deserialization
            // error is thrown there before any work is queued.
            val operation = readOperation()
            // The image work is handed to SBWrapper.threadPool, and the result is sent later from
            // processImage.
            SBWrapper.threadPool.execute { processImage(operation, resultDelegate) }
        }
    }

    private fun runOnImageFile(resultDelegate: SBResultDelegate, readOperation: () -> ImageFileOperation) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val operation = readOperation()
            // This uses the same split as runOnImage: the arguments are read before the file work
            // is queued.
            SBWrapper.threadPool.execute { processImageFile(operation, resultDelegate) }
        }
    }

    private fun processImage(operation: ImageOperation, delegate: SBResultDelegate) {
        try {
            // use closes the input ImageRef when the block ends, whether it returns or throws, so
            // the result is serialized and sent before the input is released.
            operation.image.imageRef.use { inputImageRef ->
                val processor = ImageProcessor(inputImageRef)
                operation.apply(processor)
                // A null processed image becomes ImageProcessingFailed carrying the operation
                // name, for example rotateImage, and reaches the delegate through the catch below.
                val resultImageRef = processor.processedImageRef()
                    ?: throw SBWrapperError.ImageProcessingFailed(operation.name)
                // The result ImageRef is closed right after toJson, so only the JSON outlives this
                // block.
                val resultJson = resultImageRef.use { it.toJson(ImageSerializationMode.REFERENCE) }
                SBResultDelegate.sendResultOnMainThread(delegate, resultJson)
            }
        } catch (t: Throwable) {
            // Catching Throwable rather than Exception sends Errors as well as Exceptions to the
            // delegate on the main thread.
            SBResultDelegate.sendFailureOnMainThread(delegate, t)
        }
    }

    private fun processImageFile(operation: ImageFileOperation, delegate: SBResultDelegate) {
        try {
            // Any exception from turning the string into a URI reaches the delegate through the
            // catch below, before a target file is chosen.
            val fileUri = operation.imageFileUri.toValidUri()
            // Overwriting writes back to the source file, otherwise a new file in the operation's directory
            val targetFile = when (operation.overwrite) {
                // toFile accepts only a file-scheme URI and throws IllegalArgumentException for
                // any other scheme.
                true -> fileUri.toFile()
                false -> SBDStorageUtils.buildImageFilePathInDirectory(operation.directory)
            }
            fileUri.toImageRef().use { workingImageRef ->
                val processor = ImageProcessor(workingImageRef)
                operation.apply(processor)
                // getOrThrow turns a failed save into an exception for the catch, so no URI is
                // sent for a file that was not written.
                processor.saveProcessedImage(targetFile.path, operation.saveOptions).getOrThrow()
                // The reply is the target file's file-scheme URI string, which names the source
                // file itself when overwrite is true.
                SBResultDelegate.sendResultOnMainThread(delegate, Uri.fromFile(targetFile).toString())
            }
        } catch (t: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, t)
        }
    }
}

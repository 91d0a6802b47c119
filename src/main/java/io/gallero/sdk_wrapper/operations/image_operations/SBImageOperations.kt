/*
 * Bridges JSON-described image requests to the `ImageRef` SDK and reports each outcome through an
 * `SBResultDelegate`. Every public entry point wraps its work in `SBWrapper.runFunction` with the
 * caller's `LicenseInfo` and delegate, deserializes the JSON into a typed params class, and hands
 * the result to a private helper. Most helpers queue the real work on `SBWrapper.threadPool`,
 * while release, serialize, deserialize, release-all, snapshot and `getImageData` run on the
 * calling thread. The queued workers open the image by its `uniqueUUID` with a strong reference,
 * or create it, and do their work inside `use` so the handle is closed afterwards. They turn any
 * `Throwable` into `sendFailureOnMainThread`.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import android.util.Base64
import io.gallero.sdk.common.ByteArrayJson
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.common.toBase64
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.GalleroSdkImageRefProfiler
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.extensions.toImageRef
import io.gallero.sdk_wrapper.extensions.toValidUri
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

/**
 * Holds no state of its own: the only shared pieces it touches are `SBWrapper.threadPool` and
 * `ImageRef.CREATOR`, so concurrent requests for the same UUID meet only inside the SDK.
 */
internal object SBImageOperations {

    private fun createImageRefFromEncodedBuffer(
        delegate: SBResultDelegate,
        params: SBImageRefFromEncodedBufferParams
    ) {
        // Returns as soon as the task is queued, so the delegate hears back later, from the pool
        // thread via the main-thread senders.
        SBWrapper.threadPool.execute {
            runCreateFromEncodedBuffer(params, delegate)
        }
    }

    private fun createImageRefFromFileUri(
        delegate: SBResultDelegate,
        params: SBImageRefFromFileUriParams
    ) {
        // The path is resolved before queuing, so a URI with no path throws `InvalidPath` out of
        // this call synchronously, inside the `runFunction` block, instead of being reported by
        // the worker.
        val filePath = params.uri.toValidUri().path
            ?: throw SBWrapperError.InvalidPath(params.uri)
        SBWrapper.threadPool.execute {
            createImageRefFromPath(filePath, params, delegate)
        }
    }

    private fun releaseImageRef(
        dele: SBResultDelegate,
        params: SBImageRefReleaseParams
    ) {
        // Runs synchronously on the caller's thread with no try/catch, so whatever
        // `releaseStrongReference` returns is sent unchanged and any exception it throws
        // propagates to the caller.
        val result = ImageRef.CREATOR.releaseStrongReference(params.uniqueUUID)
        SBResultDelegate.sendResultOnMainThread(dele, result)
    }

    private fun serializeImageRef(
        delegate: SBResultDelegate,
        params: SBImageRefSerializeParams
    ) {
        // Same synchronous pattern as `releaseImageRef`: the value from
        // `acquireSerializedReference` is forwarded as is.
        val result = ImageRef.CREATOR.acquireSerializedReference(params.uniqueUUID)
        SBResultDelegate.sendResultOnMainThread(delegate, result)
    }

    private fun deserializeImageRef(
        delegate: SBResultDelegate,
        params: SBImageRefDeserializeParams
    ) {
        // Forwards the value of `upgradeSerializedReference` unchanged, on the calling thread.
        val result = ImageRef.CREATOR.upgradeSerializedReference(params.uniqueUUID)
        SBResultDelegate.sendResultOnMainThread(delegate, result)
    }

    private fun encodeImageRef(
        delegate: SBResultDelegate,
        params: SBImageRefEncodeImageParams
    ) {
        SBWrapper.threadPool.execute {
            runEncodeImage(params, delegate)
        }
    }

    private fun getImageRefInfo(
        delegate: SBResultDelegate,
        params: SBImageRefInfoParams
    ) {
        SBWrapper.threadPool.execute {
            sendImageInfo(params, delegate)
        }
    }

    private fun clearImageRef(
        delegate: SBResultDelegate,
        params: SBImageRefClearParams
    ) {
        SBWrapper.threadPool.execute {
            runClearImageRef(params, delegate)
        }
    }

    private fun saveImageRef(
        delegate: SBResultDelegate,
        params: SBImageRefSaveImageParams
    ) {
        // As in `createImageRefFromFileUri`, an unusable destination fails here before any work is
        // queued, and the resolved `savePath` string is captured by the task.
        val savePath = params.path.toValidUri().path
            ?: throw SBWrapperError.InvalidPath(params.path)
        SBWrapper.threadPool.execute {
            saveImageToPath(params, delegate, savePath)
        }
    }

    private fun hibernateImageRef(
        delegate: SBResultDelegate,
        params: SBImageRefHibernateParams
    ) {
        SBWrapper.threadPool.execute {
            runHibernateImageRef(params, delegate)
        }
    }

    private fun sendProfilerSnapshot(delegate: SBResultDelegate) {
        try {
            // The snapshot is taken and converted to JSON with `ToJsonConfiguration(false)` on the
            // calling thread, and an error in either step is reported as a failure.
            SBResultDelegate.sendResultOnMainThread(
                delegate,
                GalleroSdkImageRefProfiler.makeSnapshot().toJson(ToJsonConfiguration(false))
            )
        } catch (throwable: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, throwable)
        }
    }

    private fun runClearImageRef(params: SBImageRefClearParams, delegate: SBResultDelegate) {
        // Opening is kept separate from the work because a failed open leaves nothing to close:
        // the failure is sent and the method returns. The second try covers the work inside `use`,
        // which closes the strong reference even when the work throws.
        val imageRef = try {
            ImageRef(params.uniqueUUID, acquireStrongReference = true)
        } catch (throwable: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, throwable)
            return
        }
        try {
            imageRef.use {
                it.clear()
                // Success is sent from inside `use`, so it goes out before the handle is closed.
                SBResultDelegate.sendSuccessOnMainThread(delegate)
            }
        } catch (throwable: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, throwable)
        }
    }

    private fun runHibernateImageRef(params: SBImageRefHibernateParams, delegate: SBResultDelegate) {
        // Same open-then-use pattern as `runClearImageRef`, with `hibernate()` as the work.
        val imageRef = try {
            ImageRef(params.uniqueUUID, acquireStrongReference = true)
        } catch (throwable: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, throwable)
            return
        }
        try {
            imageRef.use {
                it.hibernate()
                SBResultDelegate.sendSuccessOnMainThread(delegate)
            }
        } catch (throwable: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, throwable)
        }
    }


    private fun runCreateFromEncodedBuffer(
        params: SBImageRefFromEncodedBufferParams,
        delegate: SBResultDelegate
    ) {
        val imageRef = try {
            // The params buffer is base64 text, decoded by `ByteArrayJson.fromBase64` before
            // decoding the image, so a malformed base64 string and a bad image both end up in this
            // catch.
            ImageRef.CREATOR.fromEncodedBuffer(ByteArrayJson.fromBase64(params.buffer), params.options)
        } catch (throwable: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, throwable)
            return
        }
        try {
            imageRef.use {
                // The serialized form is taken while the new ref is still open, and then `use`
                // closes this local handle.
                SBResultDelegate.sendResultOnMainThread(delegate, it.serialize())
            }
        } catch (throwable: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, throwable)
        }
    }

    private fun runEncodeImage(
        params: SBImageRefEncodeImageParams,
        delegate: SBResultDelegate
    ) {
        val imageRef = try {
            ImageRef(params.uniqueUUID, acquireStrongReference = true)
        } catch (throwable: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, throwable)
            return
        }
        try {
            imageRef.use {
                // `getOrThrow` turns a failed `Result` into an exception, so SDK-reported errors
                // and thrown exceptions both reach the catch below. On success the encoded bytes
                // are sent as base64 text.
                val bytes = it.encodeImage(params.options).getOrThrow()
                SBResultDelegate.sendResultOnMainThread(delegate, bytes.toBase64())
            }
        } catch (throwable: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, throwable)
        }

    }


    private fun sendImageInfo(
        params: SBImageRefInfoParams,
        delegate: SBResultDelegate
    ) {

        val imageRef = try {
            ImageRef(params.uniqueUUID, acquireStrongReference = true)
        } catch (throwable: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, throwable)
            return
        }
        try {
            imageRef.use {
                // Unwraps the `Result` from `info()` the same way, and the info is delivered as
                // JSON.
                val info = it.info().getOrThrow()
                SBResultDelegate.sendResultOnMainThread(delegate, info.toJson())
            }
        } catch (throwable: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, throwable)
        }
    }

    private fun saveImageToPath(
        params: SBImageRefSaveImageParams,
        delegate: SBResultDelegate,
        savePath: String
    ) {
        val imageRef = try {
            ImageRef(params.uniqueUUID, acquireStrongReference = true)
        } catch (throwable: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, throwable)
            return
        }
        try {
            imageRef.use {
                // `true` is sent only after `saveImage` returns a successful `Result`, and a
                // failed save goes to the catch instead.
                it.saveImage(savePath, params.options).getOrThrow()
                SBResultDelegate.sendResultOnMainThread(delegate, true)
            }
        } catch (throwable: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, throwable)
        }
    }

    private fun createImageRefFromPath(
        path: String,
        params: SBImageRefFromFileUriParams,
        delegate: SBResultDelegate
    ) {
        val imageRef = try {
            // Creating from a file path follows the same shape as `runCreateFromEncodedBuffer`:
            // create, then serialize inside `use`.
            ImageRef.CREATOR.fromPath(path, params.options)
        } catch (throwable: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, throwable)
            return
        }
        try {
            imageRef.use {
                SBResultDelegate.sendResultOnMainThread(delegate, it.serialize())
            }
        } catch (throwable: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, throwable)
        }
    }

    private fun releaseAllImages(delegate: SBResultDelegate) {
        try {
            // Runs on the calling thread, not the pool, and success is sent only if
            // `releaseAllImages` returns without throwing.
            ImageRef.CREATOR.releaseAllImages()
            SBResultDelegate.sendSuccessOnMainThread(delegate)
        } catch (throwable: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, throwable)
        }
    }

    /**
     * Reads the image file and returns its encoded data as a base64 string.
     */
    private fun readImageDataBase64(params: SBReadImageDataParams) = params
        .imageFileUri
        .toValidUri()
        .toImageRef()
        .use {
            // Runs on the calling thread and calls `encodeImage()` without options. Android's
            // `Base64.DEFAULT` wraps the output with line breaks. Errors from `toImageRef` or
            // `getOrThrow` propagate to the caller rather than being caught here, after `use` has
            // closed the ref.
            Base64.encodeToString(it.encodeImage().getOrThrow(), Base64.DEFAULT)
        }

    /**
     * The `Unit?` returned is whatever `runFunction` returns. The snapshot itself is produced
     * synchronously inside the block.
     */
    fun makeSnapshot(licenseInfo: LicenseInfo, resultDelegate: SBResultDelegate): Unit? =
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            sendProfilerSnapshot(resultDelegate)
        }

    fun releaseAllImageRefs(licenseInfo: LicenseInfo, resultDelegate: SBResultDelegate): Unit? =
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            releaseAllImages(resultDelegate)
        }

    /**
     * In this and the other `imageRef*` entry points, JSON is deserialized inside the
     * `runFunction` block, so a params payload that fails to parse fails within that wrapper
     * before any SDK call.
     */
    fun imageRefRelease(licenseInfo: LicenseInfo, paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate): Unit? =
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val params = paramsAsJSON.deserialize<SBImageRefReleaseParams>()
            releaseImageRef(resultDelegate, params)
        }

    fun imageRefInfo(licenseInfo: LicenseInfo, paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate): Unit? =
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val params = paramsAsJSON.deserialize<SBImageRefInfoParams>()
            getImageRefInfo(resultDelegate, params)
        }

    fun imageRefHibernate(licenseInfo: LicenseInfo, paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate): Unit? =
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val params = paramsAsJSON.deserialize<SBImageRefHibernateParams>()
            hibernateImageRef(resultDelegate, params)
        }

    fun imageRefClear(licenseInfo: LicenseInfo, paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate): Unit? =
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val params = paramsAsJSON.deserialize<SBImageRefClearParams>()
            clearImageRef(resultDelegate, params)
        }

    fun imageRefSerialize(licenseInfo: LicenseInfo, paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate): Unit? =
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val params = paramsAsJSON.deserialize<SBImageRefSerializeParams>()
            serializeImageRef(resultDelegate, params)
        }

    fun imageRefDeserialize(licenseInfo: LicenseInfo, paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate): Unit? =
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val params = paramsAsJSON.deserialize<SBImageRefDeserializeParams>()
            deserializeImageRef(resultDelegate, params)
        }

    fun imageRefEncodeImage(licenseInfo: LicenseInfo, paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate): Unit? =
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val params = paramsAsJSON.deserialize<SBImageRefEncodeImageParams>()
            encodeImageRef(resultDelegate, params)
        }

    fun imageRefFromImageFileUri(licenseInfo: LicenseInfo, paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate): Unit? =
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val params = paramsAsJSON.deserialize<SBImageRefFromFileUriParams>()
            // The URI's path check happens here, during this call, and only the image decoding is
            // deferred to the pool.
            createImageRefFromFileUri(resultDelegate, params)
        }

    fun imageRefFromEncodedBuffer(licenseInfo: LicenseInfo, paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate): Unit? =
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val params = paramsAsJSON.deserialize<SBImageRefFromEncodedBufferParams>()
            createImageRefFromEncodedBuffer(resultDelegate, params)
        }

    fun imageRefSaveImage(licenseInfo: LicenseInfo, paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate): Unit? =
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val params = paramsAsJSON.deserialize<SBImageRefSaveImageParams>()
            saveImageRef(resultDelegate, params)
        }

    /**
     * Unlike the other entry points, this returns `Unit` and discards `runFunction`'s result. The
     * whole read-and-encode runs inside the block on the calling thread rather than on
     * `threadPool`.
     */
    fun getImageData(licenseInfo: LicenseInfo, paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val params = paramsAsJSON.deserialize<SBReadImageDataParams>()
            SBResultDelegate.sendResultOnMainThread(
                resultDelegate,
                readImageDataBase64(params)
            )
        }
    }
}

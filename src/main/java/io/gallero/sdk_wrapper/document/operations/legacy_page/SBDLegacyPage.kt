/*
 * Runs the legacy page operations behind a JSON and delegate interface. Each public entry first
 * gets license info and returns at once when getLicenseInfoOrReject yields null; otherwise it
 * hands its work to SBWrapper.runFunction. The schedule helpers decode the arguments on the
 * calling thread and queue a run task on SBWrapper.threadPool. Each run task uses
 * legacyPageFileStorage or documentQualityAnalyzer and replies through the main-thread send
 * helpers, turning any Throwable into a failure. getAllStoredPages is the only synchronous reader,
 * and it returns an empty list when the license info is absent or invalid.
 */
package io.gallero.sdk_wrapper.document.operations.legacy_page

import android.net.Uri

import androidx.core.net.toFile
import androidx.core.net.toUri

import io.gallero.sdk.documentqualityanalyzer.DocumentQualityAnalyzerConfiguration
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.extensions.getStringOrDefault
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.extensions.toImageRef
import io.gallero.sdk_wrapper.extensions.withHash
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendFailureOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendResultOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendSuccessOnMainThread

import kotlin.math.max

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object SBDLegacyPage {

    @JvmStatic
    fun analyzePageQuality(
        argsAsJson: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val licenseInfo: LicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            scheduleAnalyzePageQuality(argsAsJson, resultDelegate)
        }
    }

    @JvmStatic
    fun refreshImageUris(
        argsAsJson: JSONObject,
        resultDelegate: SBResultDelegate,
    ) {
        val licenseInfo: LicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(
            licenseInfo,
            resultDelegate,
        ) {
            runRefreshImageUris(argsAsJson, resultDelegate)
        }
    }

    @JvmStatic
    fun removeAllPages(resultDelegate: SBResultDelegate) {
        val licenseInfo: LicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            scheduleRemoveAllLegacyPages(resultDelegate)
        }
    }

    @JvmStatic
    fun removePage(
        paramsAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val licenseInfo: LicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            scheduleRemoveLegacyPage(paramsAsJSON, resultDelegate)
        }
    }

    @JvmStatic
    fun setDocumentImage(
        argsAsJson: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val licenseInfo: LicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            scheduleSetDocumentImage(argsAsJson, resultDelegate)
        }
    }

    @Throws(JSONException::class)
    fun getAllStoredPages(): List<Pair<String, Uri>> = with(SBDWrapper) {
        // A null delegate is passed, so a rejection is reported to no one and only shows up as the
        // empty list.
        val licenseInfo: LicenseInfo = SBDWrapper.getLicenseInfoOrReject(null) ?: return emptyList()

        if (licenseInfo.isValid) {
            return legacyPageFileStorage.getStoredPages()
                .map { pageId ->
                    val pageJson = SBWrapper.gson.toJSONObject(Page(pageId))
                    // The default argument is evaluated eagerly, so getString throws JSONException
                    // when originalPreviewImageFileUri is missing, even if
                    // documentPreviewImageFileUri is present.
                    val imageUri = pageJson.getStringOrDefault(
                        "documentPreviewImageFileUri",
                        pageJson.getString("originalPreviewImageFileUri")
                    )!!.toUri()

                    Pair(pageId, imageUri)
                }
        } else {
            return emptyList()
        }
    }

    //region Scheduled methods
    private fun scheduleSetDocumentImage(
        argsAsJson: JSONObject,
        delegate: SBResultDelegate
    ) {
        // Decoding happens here, before the task is queued, so malformed arguments throw out of
        // runFunction's block instead of reaching the task's catch.
        val args = argsAsJson.deserialize(SBDSetDocumentImageArgs::class.java)
        SBWrapper.threadPool.execute { runSetDocumentImage(args, delegate) }
    }

    private fun scheduleRemoveLegacyPage(
        argsAsJson: JSONObject,
        delegate: SBResultDelegate
    ) {
        val params: SBDRemoveLegacyPageParams = argsAsJson.deserialize(SBDRemoveLegacyPageParams::class.java)
        SBWrapper.threadPool.execute { runRemoveLegacyPage(params, delegate) }
    }

    private fun scheduleRemoveAllLegacyPages(delegate: SBResultDelegate) {
        SBWrapper.threadPool.execute { runRemoveAllLegacyPages(delegate) }
    }

    private fun scheduleAnalyzePageQuality(
        argsAsJson: JSONObject,
        delegate: SBResultDelegate
    ) {
        val args = argsAsJson.deserialize(SBDAnalyzePageQualityArgs::class.java)
        SBWrapper.threadPool.execute { runAnalyzePageQuality(args, delegate) }
    }
    //endregion

    //region Tasks
    private fun runSetDocumentImage(args: SBDSetDocumentImageArgs, delegate: SBResultDelegate) {
        try {
            with(SBDWrapper) {
                // imageAsBitmap is lazy, so reading it here decodes the image file on the pool
                // thread before it is stored as the page's DOCUMENT image.
                legacyPageFileStorage.setImageForId(
                    args.imageAsBitmap,
                    args.page.pageId,
                    PageFileType.DOCUMENT,
                )

                // Both stored URIs go through withHash and are written into the caller's own page
                // JSON, which is then sent back as the result.
                args.pageAsJson.put(
                    "documentImageFileUri",
                    legacyPageFileStorage.getImageURI(args.page.pageId, PageFileType.DOCUMENT).withHash()
                )
                args.pageAsJson.put(
                    "documentPreviewImageFileUri",
                    legacyPageFileStorage.getPreviewImageURI(args.page.pageId, PageFileType.DOCUMENT).withHash()
                )
            }

            // The bitmap is recycled only after storage has written it and nothing reads it again;
            // if an earlier step throws, this line is skipped.
            args.imageAsBitmap.recycle()

            sendResultOnMainThread(delegate, args.pageAsJson)
        } catch (throwable: Throwable) {
            sendFailureOnMainThread(delegate, throwable)
        }
    }

    private fun runRemoveLegacyPage(params: SBDRemoveLegacyPageParams, delegate: SBResultDelegate) {
        try {
            // remove reports success as a Boolean; false is turned into a failure message that
            // names the page id.
            val isSuccess = SBDWrapper.legacyPageFileStorage.remove(params.page.pageId)

            if (isSuccess) {
                sendSuccessOnMainThread(delegate)
            } else {
                sendFailureOnMainThread(delegate, "Cannot remove page with id: ${params.page.pageId}")
            }
        } catch (throwable: Throwable) {
            sendFailureOnMainThread(delegate, throwable)
        }
    }

    private fun runRemoveAllLegacyPages(delegate: SBResultDelegate) {
        try {
            // As with single removal, a false return becomes a failure message instead of an
            // exception.
            val isSuccess = SBDWrapper.legacyPageFileStorage.removeAll()

            if (isSuccess) {
                sendSuccessOnMainThread(delegate)
            } else {
                sendFailureOnMainThread(delegate, "Cannot remove all legacy pages")
            }
        } catch (throwable: Throwable) {
            sendFailureOnMainThread(delegate, throwable)
        }
    }

    private fun runAnalyzePageQuality(args: SBDAnalyzePageQualityArgs, delegate: SBResultDelegate) {
        try {
            with(SBDWrapper) {
                // The processed DOCUMENT image is preferred. If its file does not exist, the
                // ORIGINAL image is used, and if neither exists NoImageForLegacyPage is thrown and
                // reported by the catch below.
                val inputImage = (
                        legacyPageFileStorage.getImageURI(
                            args.page.pageId,
                            PageFileType.DOCUMENT
                        )
                            .takeIf { it.toFile().exists() }
                        ?: legacyPageFileStorage.getImageURI(
                            args.page.pageId,
                            PageFileType.ORIGINAL
                        )
                            .takeIf { it.toFile().exists() }
                        ?: throw SBWrapperError.NoImageForLegacyPage("analyzePageQuality", args.page.pageId)
                )

                // A configuration is set only when imageSizeLimit is given, with maxImageSize as
                // its longer side, so 1200x800 gives 1200. Without a limit, setConfiguration is
                // not called at all.
                documentQualityAnalyzer
                    .also { analyzer ->
                        args.imageSizeLimit
                            ?.let { limit ->
                                DocumentQualityAnalyzerConfiguration(
                                    maxImageSize = max(limit.width, limit.height)
                                )
                            }
                            ?.let { analyzer.setConfiguration(it).getOrThrow() }
                    }
                    .let { analyzer ->
                        inputImage.toImageRef().use { imageRef ->
                            analyzer.run(imageRef)
                                .getOrThrow()
                                .use { result -> sendResultOnMainThread(delegate, result.toJson()) }
                        }
                    }
            }
        } catch (throwable: Throwable) {
            sendFailureOnMainThread(delegate, throwable)
        }
    }
    //endregion

    private fun runRefreshImageUris(
        argsAsJson: JSONObject,
        delegate: SBResultDelegate,
    ) {
        // Unlike the other tasks, this one runs directly inside runFunction's block and is not
        // queued on the thread pool.
        val arguments = argsAsJson.deserialize(SBDLegacyPageRefreshImageUrisArguments::class.java)

        val result = JSONArray()

        // Each decoded page is serialized again through gson and kept in input order, so an empty
        // pages list yields an empty array.
        for (page in arguments.pages)
            result.put(SBWrapper.gson.toJSONObject(page))

        sendResultOnMainThread(delegate, result)
    }

}

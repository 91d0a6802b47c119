/*
 * Handles two Flutter method-channel calls by switching to the IO dispatcher and passing each one
 * to a wrapper operation. The wrapper operation replies through a result delegate built around the
 * channel result. Activity-result handling is delegated entirely to the supplied coroutine
 * handler.
 */
package io.gallero.sdk.flutter

import android.app.Activity
import android.content.Context
import android.content.Intent
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.flutter.utils.GalleroSDKPluginResultDelegate
import io.gallero.sdk_wrapper.document.operations.legacy_page.SBDLegacyPage
import io.gallero.sdk_wrapper.document.operations.ocr.SBDOcr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class PageProcessorPlugin(
    val context: Context,
    coroutineResultHandler: CoroutineResultHandler
) : ISdkSubplugin, ICoroutineActivityResultHandler by coroutineResultHandler {

    /**
     * Returns false for unknown method names without touching the result, and returns true once a
     * handler has run.
     */
    override suspend fun onMethodCall(call: MethodCall, result: MethodChannel.Result): Boolean {
        when (call.method) {
            "getOcrConfig" -> getOcrConfigs(result)
            "refreshImageUris" -> refreshImageUris(call, result)
            else -> return false
        }
        return true
    }

    private suspend fun getOcrConfigs(methodResult: MethodChannel.Result): Unit = withContext(Dispatchers.IO) {
        val resultDelegate = GalleroSDKPluginResultDelegate(methodResult)
        SBDOcr.getConfigs(resultDelegate)
    }

    private suspend fun refreshImageUris(call: MethodCall, methodResult: MethodChannel.Result): Unit = withContext(Dispatchers.IO) {
        // Throws when the arguments are null or not a map, before any result delegate exists to
        // report the failure.
        val json = JSONObject(call.arguments as Map<*, *>)
        val resultDelegate = GalleroSDKPluginResultDelegate(methodResult)
        SBDLegacyPage.refreshImageUris(json, resultDelegate)
    }

}

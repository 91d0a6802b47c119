/*
 * Attaches GalleroSdkFlutterPlugin to an engine binding and an activity binding, then sends method
 * calls through the shared messenger on the plugin's main channel. Each reply is recorded as a
 * list. The order matters: calls before initializeSdk fail with ApplicationNotSet; after
 * initializeSdk reports an invalid licence, every operation, including the image, document and
 * export jobs, fails with InvalidLicenseError.
 */
package io.gallero.sdk.flutter

import android.os.Looper
import androidx.activity.ComponentActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformViewRegistry
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Each call through the main channel reaches its subplugin or wrapper operation. */
@RunWith(RobolectricTestRunner::class)
class GalleroSdkFlutterPluginTest {
    /**
     * One messenger serves both the plugin's handler registration and the test's sends, so calls
     * reach the plugin.
     */
    private val messenger = BinaryMessenger()

    /**
     * Replies may arrive asynchronously, so the main looper is idled up to 500 times with 10 ms
     * sleeps in between. single() also fails if more than one reply came back. An error reply is
     * recorded as its code and message.
     */
    private fun send(method: String, arguments: Any? = null): List<Any?> {
        val replies = mutableListOf<List<Any?>>()
        messenger.send(GalleroSdkFlutterPlugin.CHANNEL, MethodCall(method, arguments), object : MethodChannel.Result {
            override fun success(result: Any?) { replies += listOf("success", result) }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { replies += listOf(errorCode, errorMessage) }
            override fun notImplemented() { replies += listOf("notImplemented") }
        })
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (replies.isNotEmpty()) return replies.single()
            Thread.sleep(10)
        }
        throw AssertionError("no reply to $method")
    }

    @Test
    fun callsReachTheirSubpluginOrWrapperOperationAfterTheSdkIsInitialized() {
        val plugin = GalleroSdkFlutterPlugin()
        plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(RuntimeEnvironment.getApplication(), messenger, PlatformViewRegistry()))
        plugin.onAttachedToActivity(ActivityPluginBinding(Robolectric.buildActivity(ComponentActivity::class.java).setup().get()))

        assertEquals(listOf("notImplemented"), send("noSuchMethod"))
        // Before initializeSdk, storage calls answer with the error code ApplicationNotSet.
        assertEquals("ApplicationNotSet", send("getStoredDocumentUuids")[0])

        // initializeSdk itself succeeds; its reply is a JSON string whose isValid is false.
        val license = send("initializeSdk", mapOf("licenseKey" to ""))
        assertEquals("success", license[0])
        assertFalse(JSONObject(license[1] as String).getBoolean("isValid"))

        assertEquals("InvalidLicenseError", send("cleanup")[0])
        assertEquals("InvalidLicenseError", send("getStoredDocumentUuids")[0])
        assertEquals("InvalidLicenseError", send("startDocumentScanner", emptyMap<String, Any>())[0])
        // The image, document and export jobs through GalleroSdkUiPlugin: each job's own dispatch reaches the licence gate.
        for (method in listOf("applyFiltersOnImageFile", "resizeImageFile", "analyzeDocumentQuality", "detectDocumentOnImage",
            "createDocument", "loadDocument", "addPages", "generatePdfFromDocument", "generateTiffFromDocument",
            "recognizeOcrOnImages", "extractImagesFromPdf")) {
            // The method name is the assertion message, so a failure names the call that slipped
            // past the licence gate.
            assertEquals(method, "InvalidLicenseError", send(method, emptyMap<String, Any>())[0])
        }
        assertEquals("InvalidLicenseError", send("makeSnapshot")[0])
        assertEquals("InvalidLicenseError", send("refreshImageUris", mapOf("pages" to emptyList<Any>()))[0])
        assertEquals("InvalidLicenseError", send("imageRefInfo", mapOf("imageRefUuid" to "x"))[0])
    }
}

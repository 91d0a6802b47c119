/*
 * Shared helpers for the wrapper's Robolectric tests. A single Reply type serves both as a Flutter
 * MethodChannel.Result and as the wrapper's SBResultDelegate, so channel calls and direct wrapper
 * operations are awaited and asserted the same way. StartClass attaches the plugin to an engine
 * and then an activity, and sends calls through its messenger. The free functions initialise or
 * clear the wrapper's application and write bitmaps, PNG files and PDFs into the app's files
 * directory. Replies are delivered on the main looper, so every path ends in Reply.await, which
 * keeps driving that looper until success or error sets done.
 */
package io.gallero.sdk_wrapper

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import androidx.activity.ComponentActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.platform.PlatformViewRegistry
import io.gallero.sdk.flutter.GalleroSdkFlutterPlugin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk_wrapper.document.operations.setup.SBDSetupOperations
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

/** The one reply of a channel call or of a wrapper operation; [await] runs the main looper until it comes. */
class Reply : MethodChannel.Result, SBResultDelegate {
    /**
     * Volatile, so that a write made on another thread is seen by the polling loop in await.
     */
    @Volatile private var done = false
    /**
     * Null after success; only error sets it, so a non-null code tells a failed reply from a
     * successful one.
     */
    var code: String? = null
        private set
    /**
     * Holds the result on success and the error message on error; error details are dropped.
     */
    var value: Any? = null
        private set

    override fun success(result: Any?) {
        value = result
        done = true
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        code = errorCode
        value = errorMessage
        done = true
    }

    /**
     * Reported as an error with code "notImplemented" and a null message.
     */
    override fun notImplemented() = error("notImplemented", null, null)

    override fun onResolvePromise(result: Any?) = success(result)

    /**
     * Maps the wrapper error's code and message onto error, so assertions read the same fields
     * whichever interface answered.
     */
    override fun onRejectPromise(error: SBWrapperError?) = error(error!!.code, error.message, null)

    /**
     * Runs at most 2000 rounds, each idling the main looper and then sleeping 5 ms, so it gives up
     * after about 10 s of sleeping. The one-argument error below resolves to Kotlin's error, not
     * the three-argument member, and it throws IllegalStateException.
     */
    fun await(): Reply {
        repeat(2000) {
            // Idling runs the tasks already posted before done is checked, so a reply posted to
            // the main thread is seen in the same round.
            shadowOf(Looper.getMainLooper()).idle()
            if (done) return this
            Thread.sleep(5)
        }
        error("no reply")
    }
}

/**
 * Read anew on each access, so it always returns the application of the test that is currently
 * running.
 */
val application: Application get() = RuntimeEnvironment.getApplication()

/** The start class attached as Flutter attaches it (engine, then an activity); [send] puts a call on its channel as Dart does. */
class StartClass {
    val messenger = BinaryMessenger()
    /** The activity's side: Flutter hands each activity result to [ActivityPluginBinding.onActivityResult]. */
    val binding = ActivityPluginBinding(Robolectric.buildActivity(ComponentActivity::class.java).setup().get())
    // Engine first, then activity, the same order in which Flutter attaches a plugin.
    val plugin = GalleroSdkFlutterPlugin().apply {
        onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(application, messenger, PlatformViewRegistry()))
        onAttachedToActivity(binding)
    }

    /** The reply to [method] sent on the start class's channel. */
    fun send(method: String, arguments: Any? = emptyMap<String, Any>()): Reply =
        Reply().also { messenger.send(GalleroSdkFlutterPlugin.CHANNEL, MethodCall(method, arguments), it) }.await()
}

/** Initialises the wrapper as the program does; its answer is the licence, which the stand-in refuses. */
fun initializeWrapper() {
    val reply = Reply()
    SBDSetupOperations.initializeSdk(application, JSONObject(), reply)
    // The answer must be a JSONObject whose isValid is false; any other answer type fails the
    // cast.
    assertEquals(false, (reply.await().value as JSONObject).getBoolean("isValid"))
}

/** Leaves the wrapper without its application, as a new process has it, for the tests that run next in this JVM: its jobs answer ApplicationNotSet again until initializeSdk runs. */
fun resetWrapper() {
    // SBWrapper.application outlives a single test in the same JVM, so a test that calls
    // initializeWrapper leaves it set for the tests that follow until this clears it.
    SBWrapper.application = null
}

/** The reply of a wrapper job once the wrapper is initialised: the licence error. */
fun assertLicenseError(reply: Reply) {
    reply.await()
    // Both the code and the exact message must match.
    assertEquals("InvalidLicenseError", reply.code)
    assertEquals("License requirements are not satisfied.", reply.value)
}

/** A [width]×[height] bitmap in one colour. */
fun bitmap(width: Int, height: Int, color: Int = Color.BLUE): Bitmap =
    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

/** A PNG file of [bitmap] in the app's files; its file URI. */
fun pngFile(bitmap: Bitmap, name: String = "input.png"): String {
    // Uses a fixed name in filesDir, so a second call with the same name overwrites the earlier
    // file.
    val file = java.io.File(application.filesDir, name)
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return android.net.Uri.fromFile(file).toString()
}

/** A PDF of [images], one page each, made by the composer that the PDF generator hands on to once its licence check passes. */
fun pdfOf(images: List<io.gallero.sdk.image.ImageRef>, name: String = "images.pdf"): java.io.File {
    val sdk = io.gallero.sdk.GalleroSDK(application)
    val file = java.io.File(application.filesDir, name)
    // getOrThrow makes a failed composition throw here instead of returning a file that is missing
    // or empty.
    io.gallero.sdk.docprocessing.compose.SimpleComposer(
        io.gallero.sdk.persistence.document.DocumentStoreStrategy(application, null), sdk.pageFileStorage, sdk.fileIOProcessor
    ).composeDocument(io.gallero.sdk.entity.Document(), io.gallero.sdk.docprocessing.compose.ImageRefsInput(images, outputFile = file)).getOrThrow()
    return file
}

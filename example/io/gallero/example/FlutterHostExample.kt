/*
 * Drives the plugin through its method channel from a JVM test, with a Robolectric
 * ComponentActivity as host and a handler standing in for the Dart side. Each non-blank line of
 * the calls file becomes one MethodCall. After a call is sent, the loop idles the main looper and
 * checks for an activity the plugin started for a result. Such an activity is built, drawn to a
 * PNG and backed out of, and its result goes through the activity binding. This repeats until a
 * reply arrives or 60 seconds pass, so calls run strictly one after another.
 */
package io.gallero.example

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.activity.ComponentActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformViewRegistry
import io.gallero.sdk.flutter.GalleroSdkFlutterPlugin
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Plays Flutter's part: attaches the plugin to an Activity, sends each call of the calls file (one JSON
 * object a line: {"method": ..., "arguments": ...}) through the main channel and prints each reply. A
 * screen that a call starts is started as Android would, its screen written to target/example as a
 * PNG, then closed with back and its result handed to the plugin.
 * Run: mvn -q -B -o test -Dtest=FlutterHostExample -Dcalls=example/calls.jsonl -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FlutterHostExample {
    /**
     * One messenger is given to the plugin at engine attach and used by the loop to send calls, so
     * both sides use the same channel.
     */
    private val messenger = BinaryMessenger()

    @Test
    fun run() {
        // setup() drives the activity through create, start and resume, so it is resumed before
        // the plugin attaches to it.
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val plugin = GalleroSdkFlutterPlugin()
        // Attached to the engine first and to the activity second, the order Flutter itself uses.
        plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(RuntimeEnvironment.getApplication(), messenger, PlatformViewRegistry()))
        // Kept in a variable because screen results are delivered later through this same
        // binding's onActivityResult.
        val activityBinding = ActivityPluginBinding(host)
        plugin.onAttachedToActivity(activityBinding)
        // Stands in for Dart: any call the plugin makes back on the channel is printed and
        // answered at once with success(null).
        messenger.setDartHandler(GalleroSdkFlutterPlugin.CHANNEL) { call, result ->
            println("   plugin calls ${call.method}(${call.arguments})")
            result.success(null)
        }
        // The calls property overrides the default path. Blank lines are dropped before indexing,
        // so n counts only real calls and the first PNG is numbered 1.
        File(System.getProperty("calls") ?: "example/calls.jsonl").readLines().filter { it.isNotBlank() }.forEachIndexed { n, line ->
            val json = JSONObject(line)
            val method = json.getString("method")
            // Set by whichever Result callback fires; null means the plugin has not answered yet.
            var reply: String? = null
            println("-> $method")
            // A missing "arguments" key makes opt return null, which plain passes through, so the
            // call carries null arguments.
            messenger.send(GalleroSdkFlutterPlugin.CHANNEL, MethodCall(method, plain(json.opt("arguments"))), object : MethodChannel.Result {
                override fun success(result: Any?) { reply = "success: $result" }
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = "error $errorCode: $errorMessage" }
                override fun notImplemented() { reply = "not implemented" }
            })
            // Wall-clock limit per call: a call that never replies ends after 60 000 ms with the
            // no-reply line instead of blocking the run.
            val deadline = System.currentTimeMillis() + 60_000
            while (reply == null && System.currentTimeMillis() < deadline) {
                // Runs queued main-looper tasks, so replies and activity starts posted there take
                // effect before the checks below.
                shadowOf(Looper.getMainLooper()).idle()
                // nextStartedActivityForResult removes the entry it returns, so each started
                // screen is handled once.
                shadowOf(host).nextStartedActivityForResult?.let { started ->
                    val screen = Robolectric.buildActivity(Class.forName(started.intent.component!!.className).asSubclass(Activity::class.java), started.intent).setup()
                    // Idles again so the screen's first layout and posted work finish before it is
                    // drawn.
                    shadowOf(Looper.getMainLooper()).idle()
                    val view = screen.get().window.decorView
                    val png = File("target/example/${n + 1}-$method.png").apply { parentFile!!.mkdirs() }
                    // maxOf(…, 1) keeps the bitmap at least 1×1, because createBitmap rejects a
                    // zero width or height, as from a decor view not yet laid out.
                    val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
                    view.draw(Canvas(bitmap))
                    // PNG is lossless, so the quality 100 has no effect. use closes the stream
                    // even if compress throws.
                    png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    println("   screen ${started.intent.component!!.shortClassName} shown: $png")
                    (screen.get() as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed() ?: screen.get().finish()
                    // Lets the back press and finish run, so resultCode and resultIntent are
                    // settled before they are read.
                    shadowOf(Looper.getMainLooper()).idle()
                    // Delivers the result with the original request code, as Android would deliver
                    // it to the host activity.
                    activityBinding.onActivityResult(started.requestCode, shadowOf(screen.get()).resultCode, shadowOf(screen.get()).resultIntent)
                }
                // Sleeps only while still waiting; a reply that arrived during this pass ends the
                // loop at once.
                if (reply == null) Thread.sleep(20)
            }
            println("<- ${reply ?: "no reply in 60 s"}")
        }
    }

    /** The arguments as Flutter's codec hands them to the plugin: maps, lists and plain values. */
    private fun plain(value: Any?): Any? = when (value) {
        is JSONObject -> value.keys().asSequence().associateWith { plain(value.get(it)) }
        is JSONArray -> (0 until value.length()).map { plain(value.get(it)) }
        // Matched by equality, since JSONObject.NULL is a single object. For example
        // {"a":[1,null]} becomes mapOf("a" to listOf(1, null)).
        JSONObject.NULL -> null
        else -> value
    }
}

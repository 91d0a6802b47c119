/*
 * Creates the embedded camera and cropping platform views the way Flutter does, through registered
 * view factories, and listens on the per-view method channels whose names end in the view id.
 * Where the licence check blocks a view, the barcode and document detectors are built directly and
 * attached to scanner views. Frames or pictures are then pushed into the handlers those detectors
 * registered, and the test checks what arrives on the channel. Asynchronous replies are awaited by
 * idling the Robolectric main looper while real threads run.
 */
package io.gallero.sdk.flutter.camera

import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.ComponentActivity
import camera.preview.CameraModule
import camera.preview.FrameHandler
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformViewRegistry
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.document.ui.DocumentScannerView
import io.gallero.sdk.flutter.camera.detectorWrappers.BarcodeDetector
import io.gallero.sdk.flutter.camera.detectorWrappers.DocumentDetector
import io.gallero.sdk.flutter.utils.LifecycleOwnerWrapper
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.CustomCameraLifecycleOwner
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.GalleroCameraXView
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The embedded camera and cropping views, made through their factories as Flutter makes them. */
@RunWith(RobolectricTestRunner::class)
class CameraViewsTest {

    /**
     * A new test instance is created for each test, so each one gets its own activity, messenger
     * and registry.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val messenger = BinaryMessenger()
    private val registry = PlatformViewRegistry()

    /** Runs the main looper until [done], while the views' background work goes on. */
    private fun idleUntil(done: () -> Boolean) {
        // At most 200 rounds: 20 ms of looper time and 10 ms of real sleep each. It returns
        // quietly on timeout, leaving the failure to the next assertion.
        repeat(200) {
            if (done()) return
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /**
     * System.nanoTime keeps file names unique within the cache directory; PNG is lossless, so the
     * quality argument does not change the pixels.
     */
    private fun pngOf(bitmap: Bitmap) = File(activity.cacheDir, "frame${System.nanoTime()}.png").apply {
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun cameraViewSendsTheLicenceErrorOnItsChannel() {
        // A view created with id 1 talks on gallero_sdk_camera_1, so the handler is registered
        // under that name before the view exists.
        registry.registerViewFactory("gallero_sdk_camera_view", CameraFactory(messenger))
        val calls = mutableListOf<MethodCall>()
        messenger.setDartHandler("gallero_sdk_camera_1") { call, _ -> calls.add(call) }

        val view = registry.create("gallero_sdk_camera_view", activity, 1,
            hashMapOf<String, Any>("scannerConfiguration" to hashMapOf("detectorType" to "barcode")))
        idleUntil { calls.isNotEmpty() }

        val error = calls.single().arguments as Map<*, *>
        assertEquals("onError", calls.single().method)
        assertEquals("License requirements are not satisfied.", error["message"])
        // The licence check failed, so the view reports onError with the licence message and adds
        // no camera child.
        assertEquals(0, (view.view as android.view.ViewGroup).childCount)
    }

    @Test
    fun barcodeDetectorSendsTheQrTextOfACameraFrame() {
        val matrix = QRCodeWriter().encode("Gallero page 1", BarcodeFormat.QR_CODE, 300, 300)
        // Pixel index i maps to x = i % 300 and y = i / 300, e.g. 301 is (1, 1). Set modules
        // become opaque black; -1 is 0xFFFFFFFF, opaque white.
        val qr = Bitmap.createBitmap(IntArray(300 * 300) {
            if (matrix[it % 300, it / 300]) 0xFF000000.toInt() else -1
        }, 300, 300, Bitmap.Config.ARGB_8888)
        val detected = mutableListOf<String>()
        messenger.setDartHandler("gallero_sdk_camera_2") { call, reply ->
            if (call.method == "onBarcodeDetected") detected.add(call.arguments as String)
            // Every call is answered, so the detector's sends do not hang waiting for Dart.
            reply.success(emptyList<Any>())
        }

        // Behind the licence check: the detector the platform view attaches once the check passes.
        val owner = CustomCameraLifecycleOwner()
        val scannerView = BarcodeScannerView(activity)
        val wrapper = LifecycleOwnerWrapper(activity, scannerView, activity)
        activity.setContentView(wrapper)
        val params = hashMapOf<String, Any>("scannerConfiguration" to hashMapOf("detectorType" to "barcode"))
        // The detector gets a result channel, a finder channel, a scanner from GalleroSDK and the
        // lifecycle owner. attach registers its frame handler on the scanner view's camera.
        BarcodeDetector(
            wrapper, CoroutineScope(Dispatchers.Default + SupervisorJob()),
            MethodChannel(messenger, "gallero_sdk_camera_2"), MethodChannel(messenger, "gallero_sdk_camera.finder_"),
            GalleroSDK(activity).createBarcodeScanner().getOrThrow(), owner, params, Gson()
        ).attach(params)
        // The camera (a device) hands its frame to the frame handler the detector attached.
        val camera = scannerView.findViewById<GalleroCameraContainerView>(io.gallero.sdk.barcode.R.id.gallero_camera_view)!!
        // The frame handler is looked up by class on the camera container; the frame is the
        // 300×300 QR bitmap from the back camera.
        camera.getAttachedFrameHandler(BarcodeScannerFrameHandler::class.java)!!.handleFrame(FrameHandler.Frame(
            ImageRef.fromBitmap(qr), 300, 300, 0, null, null, 0, 0, CameraModule.BACK, false))
        idleUntil { detected.isNotEmpty() }

        // The onBarcodeDetected payload is a JSON array string whose first element carries the
        // decoded text.
        assertEquals("Gallero page 1", JSONArray(detected.first()).getJSONObject(0).getString("text"))
    }

    @Test
    fun documentDetectorSendsTheTakenPictureTurnedByItsOrientation() {
        val taken = mutableListOf<String>()
        messenger.setDartHandler("gallero_sdk_camera_4") { call, reply ->
            if (call.method == "onPictureTaken") taken.add(call.arguments as String)
            reply.success(null)
        }

        // Behind the licence check: the detector the platform view attaches for "document" once the check passes.
        val scannerView = DocumentScannerView(activity)
        val wrapper = LifecycleOwnerWrapper(activity, scannerView, activity)
        activity.setContentView(wrapper)
        val params = hashMapOf<String, Any>("scannerConfiguration" to hashMapOf("detectorType" to "document"))
        DocumentDetector(
            wrapper, CoroutineScope(Dispatchers.Default + SupervisorJob()), MethodChannel(messenger, "gallero_sdk_camera_4"),
            CustomCameraLifecycleOwner(), params, GalleroSDK(activity).createDocumentScanner().getOrThrow(), Gson()
        ).attach(params)
        // The camera (a device) hands a picture taken at 90 degrees to the picture callbacks the detector attached.
        val camera = scannerView.findViewById<GalleroCameraContainerView>(io.gallero.sdk.barcode.R.id.gallero_camera_view)!!
        (camera.getChildAt(0) as GalleroCameraXView).pictureCallbacks.forEach {
            // Each picture callback the detector registered receives a 20×10 picture with
            // orientation 90.
            it.onPictureTakenInternal(ImageRef.fromBitmap(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888)), 90, emptyList(), false)
        }
        idleUntil { taken.isNotEmpty() }

        // The reply names the stored original by a UUID string, which looks the image up in the
        // pool.
        val original = JSONObject(taken.single()).getJSONObject("originalImage").getString("uniqueId")
        val info = ImageRef.fromSerializedReference(java.util.UUID.fromString(original)).info().getOrThrow()
        // Turning by 90 degrees swaps the sides, so 20×10 comes back as 10 wide and 20 high.
        assertEquals(10 to 20, info.width to info.height)
    }

    @Test
    fun croppingViewAppliesThePolygonOfThePage() {
        // The cropping view expects the SDK to be initialised already, so this runs before the
        // view is created.
        GalleroSDKInitializer().initialize(activity.application) // Dart's initializeSdk comes first
        registry.registerViewFactory("gallero_sdk_cropping_view", CroppingViewFactory(messenger))
        // View id 3 pairs with the channel gallero_sdk_cropping_3 used by send below.
        val view = registry.create("gallero_sdk_cropping_view", activity, 3, hashMapOf<String, Any>("edgeColor" to "#FF0000FF"))
        activity.setContentView(view.view)
        val page = pngOf(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888))
        val polygon = listOf(0.1 to 0.2, 0.8 to 0.1, 0.9 to 0.9, 0.2 to 0.8).map { (x, y) -> mapOf("x" to x, "y" to y) }
        // Records a success as its result and an error as its message, then waits for the single
        // reply.
        fun send(method: String, arguments: Any? = null): Any? {
            val replies = mutableListOf<Any?>()
            messenger.send("gallero_sdk_cropping_3", MethodCall(method, arguments), object : MethodChannel.Result {
                override fun success(result: Any?) { replies.add(result) }
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { replies.add(errorMessage) }
                override fun notImplemented() { replies.add(null) }
            })
            idleUntil { replies.isNotEmpty() }
            return replies.single()
        }

        assertEquals("success", send("newPage", mapOf("imageFileUri" to Uri.fromFile(page).toString(), "polygon" to polygon)))
        assertEquals("success", send("rotateCW"))
        // The polygon is read after the rotation, so the reply reflects both calls.
        val cropping = send("getPolygon") as Map<*, *>

        // One clockwise turn gives an image rotation of 90.
        assertEquals(90, cropping["imageRotation"])
        val points = (cropping["polygon"] as List<*>).map { it as Map<*, *> }
        // The points come back in the same normalised frame as they went in. Each is rounded to
        // two decimals before comparing, e.g. 0.1999 becomes round(19.99) / 100 = 0.2.
        assertEquals(polygon.map { listOf(it["x"]!!, it["y"]!!) },
            points.map { listOf(Math.round(it["x"] as Double * 100) / 100.0, Math.round(it["y"] as Double * 100) / 100.0) })
    }
}

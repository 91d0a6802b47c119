/*
 * Turns each Flutter call into an action object and pushes it onto an unbounded queue. One
 * coroutine on the main thread takes the actions in order, runs them, and answers each call's
 * result, turning any exception into an error reply. The current page image and the rotation
 * counter are shared between those actions, and only the queue consumer and dispose touch them
 * after construction. The configuration from the creation parameters is applied once in init,
 * before the handler is installed. dispose tears things down in turn: handler, queue, coroutines,
 * image.
 */
package io.gallero.sdk.flutter.camera

import android.content.Context
import android.graphics.PointF
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import com.google.gson.Gson
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.flutter.R
import io.gallero.sdk.flutter.camera.config.CroppingResult
import io.gallero.sdk.flutter.camera.config.CroppingViewConfig
import io.gallero.sdk.flutter.toCroppingViewConfig
import io.gallero.sdk.flutter.utils.convertDpToPx
import io.gallero.sdk.flutter.utils.rgbAhexToColor
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.EditPolygonImageView
import io.gallero.sdk.ui.MagnifierView
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The cropping platform view: a page image with its document polygon to edit (the SDK's
 * [EditPolygonImageView] with its magnifier), styled by the creation parameters
 * ([CroppingViewConfig]). Flutter drives it on the channel "gallero_sdk_cropping_$id": newPage
 * ({imageFileUri, polygon?}), rotateCW, rotateCCW, detect, reset and getPolygon, which answers the
 * [CroppingResult] {polygon: [{x, y}], imageRotation}. The calls are queued as [PolygonAction]s and
 * run one after another on the main thread, so a detection or rotation ends before the next begins.
 */
class GalleroCroppingPlatformView(
    private val context: Context,
    messenger: BinaryMessenger,
    id: Int,
    creationParams: HashMap<String, Any>?,
) : PlatformView, CoroutineScope {

    /**
     * A SupervisorJob keeps the scope alive until dispose cancels it. With Main, every launch here
     * runs on the UI thread.
     */
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Inflated without a parent; Flutter attaches it through getView.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.crop_polygon_image_view, null, false)
    /**
     * The !! lookups throw at construction if the layout lacks either view.
     */
    private val cropView: EditPolygonImageView = rootView.findViewById(R.id.edit_polygon_view)!!
    private val magnifierView: MagnifierView = rootView.findViewById(R.id.magnifier_view)!!
    private val channel = MethodChannel(messenger, "gallero_sdk_cropping_$id")
    /**
     * Unlimited capacity, so trySend from the handler is never refused for being full and the
     * platform thread never waits.
     */
    private val actions = Channel<PolygonAction>(Channel.UNLIMITED)

    /**
     * The page currently shown, closed and replaced by newPage; null until the first page and
     * after dispose.
     */
    private var image: ImageRef? = null
    /**
     * Quarter turns applied since the last newPage, kept at 0, 90, 180 or 270 and reported by
     * getPolygon.
     */
    private var imageRotation = 0

    init {
        // A null parameter map becomes empty, so every config value is missing and the view keeps
        // its defaults or the fallback colours.
        configure((creationParams ?: HashMap()).toCroppingViewConfig(Gson()))
        channel.setMethodCallHandler { call, result ->
            val action = when (call.method) {
                "newPage" -> PolygonAction.NewPage(call, result)
                "getPolygon" -> PolygonAction.GetPolygon(result)
                "rotateCW" -> PolygonAction.RotateCW(result)
                "rotateCCW" -> PolygonAction.RotateCCW(result)
                "detect" -> PolygonAction.Detect(result)
                "reset" -> PolygonAction.Reset(result)
                else -> null
            }
            // Unknown methods are answered at once; known ones are answered later, when the queue
            // consumer reaches them.
            if (action == null) result.notImplemented() else actions.trySend(action)
        }
        launch {
            // The loop ends when dispose closes the queue.
            for (action in actions) {
                try {
                    perform(action)
                } catch (error: Throwable) {
                    val wrapperError = SBWrapperError(error)
                    action.result.error(wrapperError.code.toString(), wrapperError.message, wrapperError.message)
                }
            }
        }
    }

    private fun configure(config: CroppingViewConfig) {
        // Each colour passes a CroppingViewConfig constant as the second argument to
        // rgbAhexToColor.
        cropView.setAnchorPointsColor(rgbAhexToColor(config.anchorPointsColor, CroppingViewConfig.ANCHOR_POINTS))
        cropView.setEdgeColor(rgbAhexToColor(config.edgeColor, CroppingViewConfig.EDGE))
        cropView.setEdgeColorOnLine(rgbAhexToColor(config.edgeColorOnLine, CroppingViewConfig.EDGE_ON_LINE))
        // The width is set only when given, converted from dp to px.
        config.edgeLineWidth?.let { cropView.setEdgeWidth(convertDpToPx(context, it)) }
        config.borderInsets?.let { insets ->
            fun px(dp: Double?) = dp?.let { convertDpToPx(context, it.toFloat()).toInt() } ?: 0
            cropView.setPadding(px(insets.left), px(insets.top), px(insets.right), px(insets.bottom))
        }
    }

    private suspend fun perform(action: PolygonAction) {
        // GetPolygon answers itself and returns. Every other branch falls through to the shared
        // success reply, so each result is answered once.
        when (action) {
            is PolygonAction.NewPage -> newPage(action.methodCall)
            is PolygonAction.GetPolygon -> {
                val cropping = CroppingResult(cropView.polygon, imageRotation)
                // Each PointF becomes an {x, y} map of doubles.
                action.result.success(
                    mapOf(
                        "polygon" to cropping.polygon.map { mapOf("x" to it.x.toDouble(), "y" to it.y.toDouble()) },
                        "imageRotation" to cropping.imageRotation
                    )
                )
                return
            }
            is PolygonAction.RotateCW -> {
                // For example, 270 + 90 = 360 wraps to 0.
                imageRotation = (imageRotation + 90) % 360
                cropView.rotateClockwise()
            }
            is PolygonAction.RotateCCW -> {
                // Adding 270 is a quarter turn back without going negative: 0 becomes 270, and 90
                // becomes 0.
                imageRotation = (imageRotation + 270) % 360
                cropView.rotateCounterClockwise()
            }
            is PolygonAction.Detect -> detect()
            is PolygonAction.Reset -> cropView.setPolygon(PolygonHelper.getFullPolygon())
        }
        action.result.success("success")
    }

    /**
     * Shows the page image of the call's imageFileUri, with the call's polygon (normalized points)
     * or, without one, the whole image; the rotation starts again from 0.
     */
    private suspend fun newPage(call: MethodCall) {
        // A missing imageFileUri throws, which the loop reports as an error.
        val uri = Uri.parse(call.argument<String>("imageFileUri")
            ?: throw IllegalArgumentException("imageFileUri is missing"))
        // Loading on IO and decoding on Default keep the main thread free. A URI without a path
        // component is used as the raw string.
        val newImage = withContext(Dispatchers.IO) { ImageRef.fromPath(uri.path ?: uri.toString()) }
        val bitmap = withContext(Dispatchers.Default) { newImage.toBitmap().getOrThrow() }
        // The old page is closed only after the new one has been decoded, so a failed load keeps
        // the previous page shown.
        image?.close()
        image = newImage
        // A new page starts unrotated, both in the counter and on the view.
        imageRotation = 0
        cropView.rotation = 0f
        cropView.setImageBitmap(bitmap)
        // Rebinds the magnifier to the view that now holds the new bitmap.
        magnifierView.setupMagnifier(cropView)
        // Each point needs both x and y; a missing key throws and becomes an error reply. A null
        // or empty list falls back to the full polygon.
        val polygon = call.argument<List<Map<String, Number>>>("polygon")
            ?.map { PointF(it.getValue("x").toFloat(), it.getValue("y").toFloat()) }
        cropView.setPolygon(if (polygon.isNullOrEmpty()) PolygonHelper.getFullPolygon() else polygon)
    }

    /** Finds the document on the page image; when none is found the polygon takes the whole image. */
    private suspend fun detect() {
        // Calling detect before any newPage is reported as an error.
        val page = image ?: throw IllegalStateException("No page to detect on")
        val detection = withContext(Dispatchers.Default) {
            // A scanner is created for every call and run off the main thread; a failure in either
            // step is thrown.
            GalleroSDK(context).createDocumentScanner().getOrThrow().run(page).getOrThrow()
        }
        val polygon = detection.pointsNormalized
        cropView.setPolygon(if (polygon.isEmpty()) PolygonHelper.getFullPolygon() else polygon)
        cropView.setLines(detection.horizontalLinesNormalized, detection.verticalLinesNormalized)
    }

    override fun getView(): View = rootView

    override fun dispose() {
        // Detaching the handler first stops new calls. Closing the queue ends the loop, and
        // cancelling stops any running action before the image is released.
        channel.setMethodCallHandler(null)
        actions.close()
        cancel()
        image?.close()
        image = null
    }
}

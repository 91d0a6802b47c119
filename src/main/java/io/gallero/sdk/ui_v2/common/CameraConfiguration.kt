/*
 * Holds the camera settings for a scanning screen and converts them to and from three forms. A
 * configuration can be built from constructor defaults, from a map or JSON object, or from a
 * Parcel. With a map, each key is optional and a missing key falls back to the same default as the
 * primary constructor. toJson writes the same key names that the map constructor reads.
 * writeToParcel and ParcelCreator must read and write the fields in the same order, so a change to
 * one needs the same change to the other.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui.camera.CameraLiveScannerResolution
import org.json.JSONArray
import org.json.JSONObject

data class CameraConfiguration(
    /**
     * Camera lens configuration for the scanning.
     */
    var cameraModule: CameraLens = CameraLens.BACK,

    /**
     * Zoom steps for the camera.
     */
    var zoomSteps: List<Double> = listOf(1.0, 2.0, 5.0),

    /**
     * Default zoom factor for the camera
     */
    var defaultZoomFactor: Double = 1.0,

    /**
     * Whether flash button enabled.
     */
    var flashEnabled: Boolean = false,

    /**
     * Forces the camera to make fixed focus by using the minimum focus distance.
     */
    var minFocusDistanceLock: Boolean = false,

    /**
     * Whether touch to focus enabled
     */
    var touchToFocusEnabled: Boolean = false,

    /**
     * Whether pinch to zoom enabled
     */
    var pinchToZoomEnabled: Boolean = true,

    /**
     * Orientation lock mode for the camera.
     */
    var orientationLockMode: OrientationLock = OrientationLock.NONE,

    /**
     * Scale type for the camera preview.
     */
    var cameraPreviewMode: ScaleMode = ScaleMode.FILL_IN,

    /**
     * Frames per second limit for the camera.
     */
    var fpsLimit: Int = 20,

    /**
     * Live camera scanner setup resolution.
     */
    var cameraLiveScannerResolution: CameraLiveScannerResolution = CameraLiveScannerResolution.FULL_HD
) : Parcelable {

    /**
     * Each helper checks only whether its key is present. An absent key gives the default. A
     * present key holding null or a value of the wrong type makes the cast throw, so bad input
     * fails here rather than being replaced by the default.
     */
    constructor(source: Map<String, Any?>) : this(
        cameraModuleFrom(source),
        zoomStepsFrom(source),
        defaultZoomFactorFrom(source),
        flashEnabledFrom(source),
        minFocusDistanceLockFrom(source),
        touchToFocusEnabledFrom(source),
        pinchToZoomEnabledFrom(source),
        orientationLockModeFrom(source),
        cameraPreviewModeFrom(source),
        fpsLimitFrom(source),
        cameraLiveScannerResolutionFrom(source)
    )

    /**
     * The JSON object is converted to a map first, so parsing follows the same key rules as the
     * map constructor.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * zoomSteps is copied into a new ArrayList, so the clone does not share that list with the
     * original. Every other field is an enum or a primitive value and is assigned directly.
     */
    fun clone() = CameraConfiguration(
        cameraModule = cameraModule,
        zoomSteps = ArrayList<Double>(zoomSteps),
        defaultZoomFactor = defaultZoomFactor,
        flashEnabled = flashEnabled,
        minFocusDistanceLock = minFocusDistanceLock,
        touchToFocusEnabled = touchToFocusEnabled,
        pinchToZoomEnabled = pinchToZoomEnabled,
        orientationLockMode = orientationLockMode,
        cameraPreviewMode = cameraPreviewMode,
        fpsLimit = fpsLimit,
        cameraLiveScannerResolution = cameraLiveScannerResolution
    )

    /**
     * Enum fields are written through their own toJson form, not through their constant names as
     * the Parcel path does.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("cameraModule", cameraModule.toJson())
        // JSONObject has no direct list put here, so the steps are copied into a JSONArray one by
        // one, keeping their order.
        val jsonArray = JSONArray()
        zoomSteps.forEach { jsonArray.put(it) }
        put("zoomSteps", jsonArray)
        put("defaultZoomFactor", defaultZoomFactor)
        put("flashEnabled", flashEnabled)
        put("minFocusDistanceLock", minFocusDistanceLock)
        put("touchToFocusEnabled", touchToFocusEnabled)
        put("pinchToZoomEnabled", pinchToZoomEnabled)
        put("orientationLockMode", orientationLockMode.toJson())
        put("cameraPreviewMode", cameraPreviewMode.toJson())
        put("fpsLimit", fpsLimit)
        put("cameraLiveScannerResolution", cameraLiveScannerResolution.toJson())
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CameraConfiguration> = ParcelCreator()

        @JvmStatic
        fun default() = CameraConfiguration()

        private fun cameraModuleFrom(source: Map<String, Any?>): CameraLens =
            if ("cameraModule" in source) {
                // The stored value must be a String, and CameraLens.fromJson maps it to a lens.
                CameraLens.fromJson(source["cameraModule"] as String)
            } else {
                CameraLens.BACK
            }

        /**
         * Any Number element is accepted. For example, JSON integers [1, 3] become [1.0, 3.0]. A
         * non-numeric element throws a ClassCastException, and the result is a mutable list.
         */
        private fun zoomStepsFrom(source: Map<String, Any?>): List<Double> =
            if ("zoomSteps" in source) {
                (source["zoomSteps"] as List<Any?>).map { (it as Number).toDouble() }.toMutableList()
            } else {
                listOf(1.0, 2.0, 5.0)
            }

        /**
         * Casting to Number, not Double, lets an integer such as 2 read as 2.0.
         */
        private fun defaultZoomFactorFrom(source: Map<String, Any?>): Double =
            if ("defaultZoomFactor" in source) {
                (source["defaultZoomFactor"] as Number).toDouble()
            } else {
                1.0
            }

        private fun flashEnabledFrom(source: Map<String, Any?>): Boolean =
            if ("flashEnabled" in source) {
                source["flashEnabled"] as Boolean
            } else {
                false
            }

        private fun minFocusDistanceLockFrom(source: Map<String, Any?>): Boolean =
            if ("minFocusDistanceLock" in source) {
                source["minFocusDistanceLock"] as Boolean
            } else {
                false
            }

        private fun touchToFocusEnabledFrom(source: Map<String, Any?>): Boolean =
            if ("touchToFocusEnabled" in source) {
                source["touchToFocusEnabled"] as Boolean
            } else {
                false
            }

        private fun pinchToZoomEnabledFrom(source: Map<String, Any?>): Boolean =
            if ("pinchToZoomEnabled" in source) {
                source["pinchToZoomEnabled"] as Boolean
            } else {
                true
            }

        private fun orientationLockModeFrom(source: Map<String, Any?>): OrientationLock =
            if ("orientationLockMode" in source) {
                OrientationLock.fromJson(source["orientationLockMode"] as String)
            } else {
                OrientationLock.NONE
            }

        private fun cameraPreviewModeFrom(source: Map<String, Any?>): ScaleMode =
            if ("cameraPreviewMode" in source) {
                ScaleMode.fromJson(source["cameraPreviewMode"] as String)
            } else {
                ScaleMode.FILL_IN
            }

        /**
         * toInt truncates a fractional value, so 24.9 becomes 24.
         */
        private fun fpsLimitFrom(source: Map<String, Any?>): Int =
            if ("fpsLimit" in source) {
                (source["fpsLimit"] as Number).toInt()
            } else {
                20
            }

        private fun cameraLiveScannerResolutionFrom(source: Map<String, Any?>): CameraLiveScannerResolution =
            if ("cameraLiveScannerResolution" in source) {
                CameraLiveScannerResolution.fromJson(source["cameraLiveScannerResolution"] as String)
            } else {
                CameraLiveScannerResolution.FULL_HD
            }
    }

    class ParcelCreator : Parcelable.Creator<CameraConfiguration> {

        /**
         * Arguments are read in the exact order writeToParcel writes them. The zoom list is read
         * as a count followed by that many doubles. A boolean is true for any nonzero int. Enums
         * are restored with valueOf from their constant names, which throws if a name is not a
         * constant of that enum.
         */
        override fun createFromParcel(parcel: Parcel) =
            CameraConfiguration(
                parcel.readString()!!.let { CameraLens.valueOf(it) },
                (0 until parcel.readInt()).map { parcel.readDouble() },
                parcel.readDouble(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!.let { OrientationLock.valueOf(it) },
                parcel.readString()!!.let { ScaleMode.valueOf(it) },
                parcel.readInt(),
                parcel.readString()!!.let { CameraLiveScannerResolution.valueOf(it) }
            )

        /**
         * Creates the typed array that Android requests when it unparcels arrays of this class.
         */
        override fun newArray(size: Int) = arrayOfNulls<CameraConfiguration>(size)
    }

    override fun describeContents(): Int =
        0

    /**
     * The write order here is the read order in ParcelCreator.createFromParcel. Parcel fields
     * carry no keys, so their position alone identifies them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {

        // The constant name is written so that valueOf can restore it on the reading side.
        dest.writeString(cameraModule.name)

        // The size is written first so the reader knows how many doubles follow. An empty list
        // writes 0 and no doubles.
        dest.writeInt(zoomSteps.size)
        zoomSteps.forEach { dest.writeDouble(it) }

        dest.writeDouble(defaultZoomFactor)

        // Booleans are written as 1 or 0, which the creator reads back by comparing with 0.
        dest.writeInt(if (flashEnabled) 1 else 0)

        dest.writeInt(if (minFocusDistanceLock) 1 else 0)

        dest.writeInt(if (touchToFocusEnabled) 1 else 0)

        dest.writeInt(if (pinchToZoomEnabled) 1 else 0)

        dest.writeString(orientationLockMode.name)

        dest.writeString(cameraPreviewMode.name)

        dest.writeInt(fpsLimit)

        dest.writeString(cameraLiveScannerResolution.name)
    }
}

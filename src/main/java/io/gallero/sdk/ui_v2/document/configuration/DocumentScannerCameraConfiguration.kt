/*
 * Holds the document scanner's camera settings as a mutable data class and converts them between
 * three forms. The secondary constructors read a map or JSON object, toJson writes a JSON object,
 * and writeToParcel with CREATOR carries the settings through an Android Parcel. The map
 * constructor uses the primary constructor's default for every absent key, so a partial map still
 * yields a complete configuration. The Parcel form works only while writeToParcel and
 * createFromParcel handle all fifteen fields in the same order and with the same types.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui.camera.CameraLiveScannerResolution
import io.gallero.sdk.ui_v2.common.CameraLens
import io.gallero.sdk.ui_v2.common.ScaleMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Every property is a var with a default, so the class can be built with no arguments and adjusted
 * afterwards. Being a data class, it also gets equals, hashCode and copy over all fifteen
 * properties.
 */
data class  DocumentScannerCameraConfiguration(
    // The camera lens to use.
    var cameraModule: CameraLens = CameraLens.BACK,
    // The default zoom factor used when the camera is started.
    var defaultZoomFactor: Double = 1.0,
    // Snap and crop automatically when capturing a picture manually.
    var autoCropOnManualSnap: Boolean = true,
    // Option to enable the flash for the document scanner.
    var flashEnabled: Boolean = false,
    // Enables a minimum focus distance lock.
    var minFocusDistanceLock: Boolean = false,
    // Enables (true) or disables (false) Touch to Focus.
    var touchToFocusEnabled: Boolean = false,
    // Enables (true) or disables (false) Pinch to Zoom.
    var pinchToZoomEnabled: Boolean = true,
    // The preferred camera preview mode.
    var cameraPreviewMode: ScaleMode = ScaleMode.FILL_IN,
    // Configure the priority between the photo capture quality and the speed.
    var captureQualityPrioritization: CapturePhotoQualityPrioritization = CapturePhotoQualityPrioritization.BALANCED,
    // Sensitivity of automatic shutter.
    var autoSnappingSensitivity: Double = 0.66,
    // Delay between automatic snaps.
    var autoSnappingDelay: Int = 200,
    // Enables (true) or disables (false) auto snapping.
    var autoSnappingEnabled: Boolean = true,
    // Enables (true) or disables (false) Capture with hardware buttons.
    var captureWithHardwareButtonsEnabled: Boolean = true,
    // Limits the frame rate of document detection. Default value is 20 FPS.
    var fpsLimit: Int = 20,
    // A resolution of the live document detection preview frames.
    var cameraLiveScannerResolution: CameraLiveScannerResolution = CameraLiveScannerResolution.FULL_HD
) : Parcelable {

    /**
     * Initializes configuration object from a map.
     */
    constructor(source: Map<String, Any?>) : this(
        cameraModule = if (source.containsKey("cameraModule")) CameraLens.fromJson(source["cameraModule"] as String) else CameraLens.BACK,
        defaultZoomFactor = if (source.containsKey("defaultZoomFactor")) (source["defaultZoomFactor"] as Number).toDouble() else 1.0,
        autoCropOnManualSnap = if (source.containsKey("autoCropOnManualSnap")) source["autoCropOnManualSnap"] as Boolean else true,
        flashEnabled = if (source.containsKey("flashEnabled")) source["flashEnabled"] as Boolean else false,
        minFocusDistanceLock = if (source.containsKey("minFocusDistanceLock")) source["minFocusDistanceLock"] as Boolean else false,
        touchToFocusEnabled = if (source.containsKey("touchToFocusEnabled")) source["touchToFocusEnabled"] as Boolean else false,
        pinchToZoomEnabled = if (source.containsKey("pinchToZoomEnabled")) source["pinchToZoomEnabled"] as Boolean else true,
        cameraPreviewMode = if (source.containsKey("cameraPreviewMode")) ScaleMode.fromJson(source["cameraPreviewMode"] as String) else ScaleMode.FILL_IN,
        captureQualityPrioritization = if (source.containsKey("captureQualityPrioritization")) {
            // A present key is cast directly, so a key mapped to null or to a value of the wrong
            // type throws instead of falling back to the default. Numeric keys go through Number,
            // so Int and Double input are both accepted; toInt truncates, so autoSnappingDelay
            // 250.9 becomes 250.
            CapturePhotoQualityPrioritization.fromJson(source["captureQualityPrioritization"] as String)
        } else CapturePhotoQualityPrioritization.BALANCED,
        autoSnappingSensitivity = if (source.containsKey("autoSnappingSensitivity")) (source["autoSnappingSensitivity"] as Number).toDouble() else 0.66,
        autoSnappingDelay = if (source.containsKey("autoSnappingDelay")) (source["autoSnappingDelay"] as Number).toInt() else 200,
        autoSnappingEnabled = if (source.containsKey("autoSnappingEnabled")) source["autoSnappingEnabled"] as Boolean else true,
        captureWithHardwareButtonsEnabled = if (source.containsKey("captureWithHardwareButtonsEnabled")) source["captureWithHardwareButtonsEnabled"] as Boolean else true,
        fpsLimit = if (source.containsKey("fpsLimit")) (source["fpsLimit"] as Number).toInt() else 20,
        cameraLiveScannerResolution = if (source.containsKey("cameraLiveScannerResolution")) CameraLiveScannerResolution.fromJson(source["cameraLiveScannerResolution"] as String) else CameraLiveScannerResolution.FULL_HD
    )

    /**
     * Initializes configuration object from a JSON object.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Returns a copy of this configuration.
     */
    fun clone(): DocumentScannerCameraConfiguration {
        // The result is equal to the receiver under data-class equality but is a separate object,
        // so setting a var on the copy leaves the original unchanged.
        return DocumentScannerCameraConfiguration(
            cameraModule = cameraModule,
            defaultZoomFactor = defaultZoomFactor,
            autoCropOnManualSnap = autoCropOnManualSnap,
            flashEnabled = flashEnabled,
            minFocusDistanceLock = minFocusDistanceLock,
            touchToFocusEnabled = touchToFocusEnabled,
            pinchToZoomEnabled = pinchToZoomEnabled,
            cameraPreviewMode = cameraPreviewMode,
            captureQualityPrioritization = captureQualityPrioritization,
            autoSnappingSensitivity = autoSnappingSensitivity,
            autoSnappingDelay = autoSnappingDelay,
            autoSnappingEnabled = autoSnappingEnabled,
            captureWithHardwareButtonsEnabled = captureWithHardwareButtonsEnabled,
            fpsLimit = fpsLimit,
            cameraLiveScannerResolution = cameraLiveScannerResolution
        )
    }

    /**
     * Each field is written under the same key the map constructor reads. Passing the result back
     * through the JSON constructor therefore rebuilds an equal configuration, as long as each
     * enum's fromJson accepts what its toJson produced.
     */
    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            // Enum values go through toJson here but through name in the Parcel, so the JSON and
            // Parcel forms of the same value need not match.
            put("cameraModule", cameraModule.toJson())
            put("defaultZoomFactor", defaultZoomFactor)
            put("autoCropOnManualSnap", autoCropOnManualSnap)
            put("flashEnabled", flashEnabled)
            put("minFocusDistanceLock", minFocusDistanceLock)
            put("touchToFocusEnabled", touchToFocusEnabled)
            put("pinchToZoomEnabled", pinchToZoomEnabled)
            put("cameraPreviewMode", cameraPreviewMode.toJson())
            put("captureQualityPrioritization", captureQualityPrioritization.toJson())
            // Doubles and ints are stored as JSON numbers, which is why the map constructor reads
            // them back through Number rather than a fixed numeric type.
            put("autoSnappingSensitivity", autoSnappingSensitivity)
            put("autoSnappingDelay", autoSnappingDelay)
            put("autoSnappingEnabled", autoSnappingEnabled)
            put("captureWithHardwareButtonsEnabled", captureWithHardwareButtonsEnabled)
            put("fpsLimit", fpsLimit)
            put("cameraLiveScannerResolution", cameraLiveScannerResolution.toJson())
        }
    }

    /**
     * default() returns a configuration built purely from the primary constructor's defaults,
     * matching what an empty map produces.
     */
    companion object {
        /**
         * Creates and returns the default configuration of the screen.
         *
         * @return the default [DocumentScannerCameraConfiguration]
         */
        @JvmStatic
        fun default() = DocumentScannerCameraConfiguration()

        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable mechanism
         * looks for the factory.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<DocumentScannerCameraConfiguration> {
            // Fields are read in exactly the order writeToParcel writes them, and booleans come
            // back as ints compared to zero. readString with !! throws if a null string was read.
            // valueOf throws IllegalArgumentException if the stored name matches no constant, for
            // example when a constant is renamed between writing and reading.
            override fun createFromParcel(parcel: Parcel): DocumentScannerCameraConfiguration = DocumentScannerCameraConfiguration(
                cameraModule = CameraLens.valueOf(parcel.readString()!!),
                defaultZoomFactor = parcel.readDouble(),
                autoCropOnManualSnap = parcel.readInt() != 0,
                flashEnabled = parcel.readInt() != 0,
                minFocusDistanceLock = parcel.readInt() != 0,
                touchToFocusEnabled = parcel.readInt() != 0,
                pinchToZoomEnabled = parcel.readInt() != 0,
                cameraPreviewMode = ScaleMode.valueOf(parcel.readString()!!),
                captureQualityPrioritization = CapturePhotoQualityPrioritization.valueOf(parcel.readString()!!),
                autoSnappingSensitivity = parcel.readDouble(),
                autoSnappingDelay = parcel.readInt(),
                autoSnappingEnabled = parcel.readInt() != 0,
                captureWithHardwareButtonsEnabled = parcel.readInt() != 0,
                fpsLimit = parcel.readInt(),
                cameraLiveScannerResolution = CameraLiveScannerResolution.valueOf(parcel.readString()!!)
            )

            // The array is needed when a Parcel holds several of these configurations; its slots
            // start as null.
            override fun newArray(size: Int) = arrayOfNulls<DocumentScannerCameraConfiguration>(size)
        }
    }

    /**
     * Zero signals that the flattened form holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Booleans are written as 1 or 0 ints and enums by their constant name; createFromParcel
     * mirrors both encodings.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // The order of the writes below is the wire format. If a field is inserted after
            // defaultZoomFactor here but not in createFromParcel, autoCropOnManualSnap reads the
            // new field's value and every later field shifts.
            writeString(cameraModule.name)
            writeDouble(defaultZoomFactor)
            writeInt(if (autoCropOnManualSnap) 1 else 0)
            writeInt(if (flashEnabled) 1 else 0)
            writeInt(if (minFocusDistanceLock) 1 else 0)
            writeInt(if (touchToFocusEnabled) 1 else 0)
            writeInt(if (pinchToZoomEnabled) 1 else 0)
            writeString(cameraPreviewMode.name)
            writeString(captureQualityPrioritization.name)
            // Doubles and ints occupy fixed-size slots, so a type mismatch with the reader shifts
            // every later read as well.
            writeDouble(autoSnappingSensitivity)
            writeInt(autoSnappingDelay)
            writeInt(if (autoSnappingEnabled) 1 else 0)
            writeInt(if (captureWithHardwareButtonsEnabled) 1 else 0)
            writeInt(fpsLimit)
            // This is the last field, so a new one can be appended after it, with the matching
            // read placed last in createFromParcel.
            writeString(cameraLiveScannerResolution.name)
        }
    }
}

/*
 * Holds the twelve text values shown for the camera user guidance states, each defaulting to a
 * placeholder string that begins with a question mark. Instances can be built from a map or a
 * JSONObject, written back to JSON, copied with clone, and passed between Android components as a
 * Parcelable. The parcel path writes and reads the fields by position, so writeToParcel and
 * createFromParcel must list them in the same order. All fields are mutable vars, so clone gives
 * callers a copy they can change without affecting the original.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class UserGuidanceStates(
    var noDocumentFound: String = "?cameraUserGuidanceNoDocumentFound",
    var badAspectRatio: String = "?cameraUserGuidanceBadAspectRatio",
    var badAngles: String = "?cameraUserGuidanceBadAngles",
    var orientationMismatch: String = "?cameraUserGuidanceOrientationMismatch",
    var textHintOffCenter: String = "?cameraUserGuidanceTextHintOffCenter",
    var tooSmall: String = "?cameraUserGuidanceTooSmall",
    var tooNoisy: String = "?cameraUserGuidanceTooNoisy",
    var tooDark: String = "?cameraUserGuidanceTooDark",
    var energySaveMode: String = "?cameraUserGuidanceEnergySaveMode",
    var readyToCapture: String = "?cameraUserGuidanceReadyToCapture",
    var capturing: String = "?cameraUserGuidanceReadyToCapture",
    var captureManual: String = "?cameraUserGuidanceReadyToCaptureManual",
) : Parcelable {

  /**
   * A key that is absent keeps the same default the primary constructor uses. A key that is
   * present must map to a String, because a null or non-String value makes the cast throw. For
   * example, a map holding only tooDark leaves the other eleven fields at their defaults.
   */
  constructor(source: Map<String, Any?>) : this(
      noDocumentFound = if (source.containsKey("noDocumentFound")) source["noDocumentFound"] as String else "?cameraUserGuidanceNoDocumentFound",
      badAspectRatio = if (source.containsKey("badAspectRatio")) source["badAspectRatio"] as String else "?cameraUserGuidanceBadAspectRatio",
      badAngles = if (source.containsKey("badAngles")) source["badAngles"] as String else "?cameraUserGuidanceBadAngles",
      orientationMismatch = if (source.containsKey("orientationMismatch")) source["orientationMismatch"] as String else "?cameraUserGuidanceOrientationMismatch",
      textHintOffCenter = if (source.containsKey("textHintOffCenter")) source["textHintOffCenter"] as String else "?cameraUserGuidanceTextHintOffCenter",
      tooSmall = if (source.containsKey("tooSmall")) source["tooSmall"] as String else "?cameraUserGuidanceTooSmall",
      tooNoisy = if (source.containsKey("tooNoisy")) source["tooNoisy"] as String else "?cameraUserGuidanceTooNoisy",
      tooDark = if (source.containsKey("tooDark")) source["tooDark"] as String else "?cameraUserGuidanceTooDark",
      energySaveMode = if (source.containsKey("energySaveMode")) source["energySaveMode"] as String else "?cameraUserGuidanceEnergySaveMode",
      readyToCapture = if (source.containsKey("readyToCapture")) source["readyToCapture"] as String else "?cameraUserGuidanceReadyToCapture",
      capturing = if (source.containsKey("capturing")) source["capturing"] as String else "?cameraUserGuidanceReadyToCapture",
      captureManual = if (source.containsKey("captureManual")) source["captureManual"] as String else "?cameraUserGuidanceReadyToCaptureManual",
  )

  /**
   * Delegates to the map constructor, so JSON keys follow the same presence and type rules.
   */
  constructor(json: JSONObject) : this(json.toMap())

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<UserGuidanceStates> = object : Parcelable.Creator<UserGuidanceStates> {

      override fun createFromParcel(source: Parcel): UserGuidanceStates {
        // Reads the twelve strings in the order writeToParcel writes them; a null string read back
        // makes the cast fail.
        return UserGuidanceStates(
            noDocumentFound = source.readString() as String,
            badAspectRatio = source.readString() as String,
            badAngles = source.readString() as String,
            orientationMismatch = source.readString() as String,
            textHintOffCenter = source.readString() as String,
            tooSmall = source.readString() as String,
            tooNoisy = source.readString() as String,
            tooDark = source.readString() as String,
            energySaveMode = source.readString() as String,
            readyToCapture = source.readString() as String,
            capturing = source.readString() as String,
            captureManual = source.readString() as String,
        )
      }

      override fun newArray(size: Int): Array<UserGuidanceStates?> {
        return arrayOfNulls(size)
      }
    }

    // Exposed as a static method for Java callers; it is equivalent to the no-argument
    // constructor.
    @JvmStatic
    fun default() = UserGuidanceStates()
  }

  /**
   * Passes the fields by position, so the argument order must follow the primary constructor's
   * parameter order.
   */
  fun clone() = UserGuidanceStates(
      noDocumentFound,
      badAspectRatio,
      badAngles,
      orientationMismatch,
      textHintOffCenter,
      tooSmall,
      tooNoisy,
      tooDark,
      energySaveMode,
      readyToCapture,
      capturing,
      captureManual,
  )

  /**
   * Uses, for each field, the same key that the map constructor reads.
   */
  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
      JSONObject().apply {
        put("noDocumentFound", noDocumentFound)
        put("badAspectRatio", badAspectRatio)
        put("badAngles", badAngles)
        put("orientationMismatch", orientationMismatch)

        put("textHintOffCenter", textHintOffCenter)
        put("tooSmall", tooSmall)
        put("tooNoisy", tooNoisy)
        put("tooDark", tooDark)
        put("energySaveMode", energySaveMode)
        put("readyToCapture", readyToCapture)
        put("capturing", capturing)
        put("captureManual", captureManual)
      }

  /**
   * Zero means the parcel carries no file descriptors.
   */
  override fun describeContents(): Int {
      return 0
  }

  /**
   * This field order is the parcel format; changing it without changing createFromParcel puts
   * values into the wrong fields on read.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(noDocumentFound)
      dest.writeString(badAspectRatio)
      dest.writeString(badAngles)
      dest.writeString(orientationMismatch)
      dest.writeString(textHintOffCenter)
      dest.writeString(tooSmall)
      dest.writeString(tooNoisy)
      dest.writeString(tooDark)
      dest.writeString(energySaveMode)
      dest.writeString(readyToCapture)
      dest.writeString(capturing)
      dest.writeString(captureManual)
  }
}

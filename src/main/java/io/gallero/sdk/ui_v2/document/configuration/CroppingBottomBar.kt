/*
 * Holds the three button settings of a cropping screen's bottom bar (detect, rotate and reset) and
 * converts them between a key-value map or JSONObject, an Android Parcel, and JSON output. Any
 * button missing from a source map falls back to a built-in default made by defaultButton, with
 * its own title and accessibility text. Parceling writes and reads the buttons in one fixed order,
 * detect, rotate, reset, so writeToParcel and Creator must stay in step.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.BarButtonConfiguration
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import org.json.JSONObject

/**
 * Cropping screen bottom bar configuration.
 *
 * @property detectButton Detect button
 * @property rotateButton Rotate button
 * @property resetButton Reset button
 */
data class CroppingBottomBar(
    var detectButton: BarButtonConfiguration = defaultButton(
        titleSource = "?croppingDetectButtonTitle",
        accessibilityDescription = "?accessibilityDescriptionCroppingDetectButton"
    ),
    var rotateButton: BarButtonConfiguration = defaultButton(
        titleSource = "?croppingRotateButtonTitle",
        accessibilityDescription = "?accessibilityDescriptionCroppingRotateButton"
    ),
    var resetButton: BarButtonConfiguration = defaultButton(
        titleSource = "?croppingResetButtonTitle",
        accessibilityDescription = "?accessibilityDescriptionCroppingResetButton"
    )
) : Parcelable {

  /**
   * Each slot is filled on its own, so a map holding only "rotateButton" parses that button and
   * gives detect and reset their defaults.
   */
  constructor(source: Map<String, Any?>) : this(
      detectButton = buttonFromSource(
          source = source,
          key = "detectButton",
          titleSource = "?croppingDetectButtonTitle",
          accessibilityDescription = "?accessibilityDescriptionCroppingDetectButton"
      ),
      rotateButton = buttonFromSource(
          source = source,
          key = "rotateButton",
          titleSource = "?croppingRotateButtonTitle",
          accessibilityDescription = "?accessibilityDescriptionCroppingRotateButton"
      ),
      resetButton = buttonFromSource(
          source = source,
          key = "resetButton",
          titleSource = "?croppingResetButtonTitle",
          accessibilityDescription = "?accessibilityDescriptionCroppingResetButton"
      )
  )

  /**
   * Converts the JSON with toMap and then reuses the map constructor, so the same per-key fallback
   * applies.
   */
  constructor(json: JSONObject) : this(source = json.toMap())

  companion object {

    // Android looks up this static CREATOR field to rebuild instances, and @JvmField exposes it as
    // a plain static field.
    @JvmField
    val CREATOR: Parcelable.Creator<CroppingBottomBar> = Creator()

    @JvmStatic
    fun default() = CroppingBottomBar()

    // Builds a fallback button: the title text and accessibility description are stored exactly as
    // passed, the title and icon share one colour, and the background uses fixed colours with a
    // 0.0 last argument.
    private fun defaultButton(
        titleSource: String,
        accessibilityDescription: String,
    ) = BarButtonConfiguration(
        title = StyledText(
            text = titleSource,
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        accessibilityDescription = accessibilityDescription,
        background = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("#00000000", false),
            0.0
        ),
        icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false))
    )

    private fun buttonFromSource(
        source: Map<String, Any?>,
        key: String,
        titleSource: String,
        accessibilityDescription: String
    ): BarButtonConfiguration {
      // The check only asks whether the key exists. The value under a present key must be a map,
      // and any other value, null included, makes the cast throw.
      return if (source.containsKey(key)) {
        val map = source[key] as Map<String, Any?>
        BarButtonConfiguration(source = map)
      } else {
        defaultButton(
            titleSource = titleSource,
            accessibilityDescription = accessibilityDescription
        )
      }
    }
  }

  class Creator : Parcelable.Creator<CroppingBottomBar> {

    override fun createFromParcel(parcel: Parcel): CroppingBottomBar {
      // The three reads follow the write order in writeToParcel, and each !! throws if that entry
      // was read as null.
      return CroppingBottomBar(
          parcel.readParcelable<BarButtonConfiguration>(CroppingBottomBar::class.java.classLoader)!!,
          parcel.readParcelable<BarButtonConfiguration>(CroppingBottomBar::class.java.classLoader)!!,
          parcel.readParcelable<BarButtonConfiguration>(CroppingBottomBar::class.java.classLoader)!!
      )
    }

    override fun newArray(size: Int): Array<CroppingBottomBar?> {
      return arrayOfNulls(size)
    }
  }

  /**
   * Calls clone on every button instead of passing the same instances to the new bar.
   */
  fun clone(): CroppingBottomBar = CroppingBottomBar(
      detectButton = detectButton.clone(),
      rotateButton = rotateButton.clone(),
      resetButton = resetButton.clone()
  )

  /**
   * Writes the same three keys the map constructor looks up, each produced by the button's own
   * toJson with the shared config.
   */
  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
    put("detectButton", detectButton.toJson(config))
    put("rotateButton", rotateButton.toJson(config))
    put("resetButton", resetButton.toJson(config))
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * This order is the one createFromParcel reads back, so reordering these writes would swap the
   * buttons on restore.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeParcelable(detectButton, flags)
    dest.writeParcelable(rotateButton, flags)
    dest.writeParcelable(resetButton, flags)
  }
}

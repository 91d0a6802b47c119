/*
 * Holds the settings for the credit card scanner's intro screen: an image, three colors, a flag
 * for showing the screen automatically, a title, an explanation text and a done button. An
 * instance can come from the constructor defaults, from a string-keyed map, or from a JSONObject
 * that is first turned into a map; toJson writes back the same eight keys. clone builds a new
 * instance from each nested member's own clone, except the colors, which are rebuilt from their
 * stored value. writeToParcel and CREATOR must share one field order, and that order is also the
 * order of the primary constructor's parameters.
 */
package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcel
import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText

import org.json.JSONException
import org.json.JSONObject

data class CreditCardScannerIntroScreenConfiguration(var image: CreditCardScannerIntroImage = CreditCardIntroOneSideImage(), // clone: true, JSON serializable
  var backgroundColor: GalleroColor = GalleroColor("?sbColorSurface", false),
  var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
  var handlerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
  var showAutomatically: Boolean = false,
  var title: StyledText = StyledText(text = "?introScreenTitle", color = GalleroColor("?sbColorOnSurface", false)),
  var explanation: StyledText = StyledText(text = "?introScreenText", color = GalleroColor("?sbColorOnSurface", false)),
  var doneButton: ButtonConfiguration = ButtonConfiguration(text = "?introScreenDoneButton", accessibilityDescription = "?accessibilityDescriptionIntroScreenDoneButton", background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("?sbColorPrimary", false), 0.0), foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false)))) : Parcelable {
  /**
   * Every key is optional. A missing key falls back to the same default the primary constructor
   * uses. A key that is present must hold the expected type, or its cast throws. This includes a
   * key mapped to null, since the casts are non-nullable. For example, a map holding only
   * "showAutomatically" to true gives the default screen with showAutomatically set to true.
   */
  constructor(source: Map<String, Any?>) : this(image = if (source.containsKey("image")) CreditCardScannerIntroImage(source["image"] as Map<String, Any?>) else CreditCardIntroOneSideImage(), backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorSurface", false), dividerColor = if (source.containsKey("dividerColor")) GalleroColor(source["dividerColor"] as String, false) else GalleroColor("?sbColorOutline", false), handlerColor = if (source.containsKey("handlerColor")) GalleroColor(source["handlerColor"] as String, false) else GalleroColor("?sbColorOutline", false), showAutomatically = if (source.containsKey("showAutomatically")) source["showAutomatically"] as Boolean else false, title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(text = "?introScreenTitle", color = GalleroColor("?sbColorOnSurface", false)), explanation = if (source.containsKey("explanation")) StyledText(source["explanation"] as Map<String, Any?>) else StyledText(text = "?introScreenText", color = GalleroColor("?sbColorOnSurface", false)), doneButton = if (source.containsKey("doneButton")) ButtonConfiguration(source["doneButton"] as Map<String, Any?>) else ButtonConfiguration(text = "?introScreenDoneButton", accessibilityDescription = "?accessibilityDescriptionIntroScreenDoneButton", background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("?sbColorPrimary", false), 0.0), foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))))
  /**
   * Delegates to the map constructor, so JSON input gets the same defaults for missing keys and
   * the same casts.
   */
  constructor(json: JSONObject) : this(json.toMap())
  /**
   * The colors go through the one-argument GalleroColor constructor with only their value, not
   * through a clone call, so value is the only part of a color that is carried over explicitly.
   */
  fun clone(): CreditCardScannerIntroScreenConfiguration = CreditCardScannerIntroScreenConfiguration(image = this.image.clone(), backgroundColor = GalleroColor(this.backgroundColor.value), dividerColor = GalleroColor(this.dividerColor.value), handlerColor = GalleroColor(this.handlerColor.value), showAutomatically = this.showAutomatically, title = this.title.clone(), explanation = this.explanation.clone(), doneButton = this.doneButton.clone())
  /**
   * Writes under the same key names the map constructor reads. config is passed down to the nested
   * objects that accept it, while the colors serialize without it.
   */
  @Throws(JSONException:: class)
  fun toJson(config : ToJsonConfiguration = ToJsonConfiguration.default()) : JSONObject {
    val obj = JSONObject()
    obj.put("image", this.image.toJson(config))
    obj.put("backgroundColor", this.backgroundColor.toJson())
    obj.put("dividerColor", this.dividerColor.toJson())
    obj.put("handlerColor", this.handlerColor.toJson())
    obj.put("showAutomatically", this.showAutomatically)
    obj.put("title", this.title.toJson(config))
    obj.put("explanation", this.explanation.toJson(config))
    obj.put("doneButton", this.doneButton.toJson(config))
    return obj   }
  override fun describeContents(): Int = 0
  override fun writeToParcel(dest: Parcel, flags: Int) {
    // The order of these writes is the order in which createFromParcel reads. Adding, dropping or
    // moving a write without the matching read shifts every later field.
    dest.writeParcelable(this.image, flags)
    dest.writeParcelable(this.backgroundColor, flags)
    dest.writeParcelable(this.dividerColor, flags)
    dest.writeParcelable(this.handlerColor, flags)
    // The Boolean is stored as 1 or 0, and the reader treats any nonzero int as true.
    dest.writeInt(if (this.showAutomatically) 1 else 0)
    dest.writeParcelable(this.title, flags)
    dest.writeParcelable(this.explanation, flags)
    dest.writeParcelable(this.doneButton, flags)
  }
  companion object {
    @JvmField val CREATOR : Parcelable.Creator<CreditCardScannerIntroScreenConfiguration> = object : Parcelable.Creator<CreditCardScannerIntroScreenConfiguration> {
      // Reads positionally, in write order, into the primary constructor's parameter order. Each
      // !! throws if a nested parcelable comes back null.
      override fun createFromParcel(parcel: Parcel): CreditCardScannerIntroScreenConfiguration = CreditCardScannerIntroScreenConfiguration(parcel.readParcelable<CreditCardScannerIntroImage>(CreditCardScannerIntroScreenConfiguration::class.java.classLoader)!!, parcel.readParcelable<GalleroColor>(CreditCardScannerIntroScreenConfiguration::class.java.classLoader)!!, parcel.readParcelable<GalleroColor>(CreditCardScannerIntroScreenConfiguration::class.java.classLoader)!!, parcel.readParcelable<GalleroColor>(CreditCardScannerIntroScreenConfiguration::class.java.classLoader)!!, parcel.readInt() != 0, parcel.readParcelable<StyledText>(CreditCardScannerIntroScreenConfiguration::class.java.classLoader)!!, parcel.readParcelable<StyledText>(CreditCardScannerIntroScreenConfiguration::class.java.classLoader)!!, parcel.readParcelable<ButtonConfiguration>(CreditCardScannerIntroScreenConfiguration::class.java.classLoader)!!)
      override fun newArray(size: Int) : Array<CreditCardScannerIntroScreenConfiguration?> = arrayOfNulls(size)
    }
    /**
     * Marked JvmStatic so Java callers can call default() on the class itself, without going
     * through the companion.
     */
    @JvmStatic
    fun default(): CreditCardScannerIntroScreenConfiguration = CreditCardScannerIntroScreenConfiguration()
  }
}

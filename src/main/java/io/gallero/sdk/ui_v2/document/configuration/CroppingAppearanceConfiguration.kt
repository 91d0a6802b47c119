package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.OrientationLock
import io.gallero.sdk.ui_v2.common.OverlayTheme
import io.gallero.sdk.ui_v2.common.GalleroColor
import org.json.JSONObject

/**
 * Appearance settings for the cropping UI screen.
 *
 * @property statusBarMode The mode for the status bar area in the cropping screen. Default is LIGHT.
 * @property navigationBarMode The mode for the navigation bar area in the cropping screen. Default is LIGHT.
 * @property topBarBackgroundColor The color of the top bar in the cropping screen. Default is "?sbColorPrimary".
 * @property bottomBarBackgroundColor The color of the bottom bar in the cropping screen. Default is "?sbColorPrimary".
 * @property orientationLockMode Define how the app UI should respect device's orientation changes. Default is NONE.
 */
data class CroppingAppearanceConfiguration(
    var statusBarMode: OverlayTheme = OverlayTheme.LIGHT,
    var navigationBarMode: OverlayTheme = OverlayTheme.LIGHT,
    var topBarBackgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    var bottomBarBackgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    var orientationLockMode: OrientationLock = OrientationLock.NONE
) : Parcelable {

    /**
     * A missing key falls back to the same default as the primary constructor. A key that is
     * present but holds a non-String value throws ClassCastException instead of falling back.
     */
    constructor(source: Map<String, Any?>) : this(
        statusBarMode = if (source.containsKey("statusBarMode")) {
            OverlayTheme.fromJson((source["statusBarMode"] as String))
        } else OverlayTheme.LIGHT,
        navigationBarMode = if (source.containsKey("navigationBarMode")) {
            OverlayTheme.fromJson((source["navigationBarMode"] as String))
        } else OverlayTheme.LIGHT,
        topBarBackgroundColor = if (source.containsKey("topBarBackgroundColor")) {
            // A color read from the map gets false as its second argument, matching the defaults.
            GalleroColor(source["topBarBackgroundColor"] as String, false)
        } else GalleroColor("?sbColorPrimary", false),
        bottomBarBackgroundColor = if (source.containsKey("bottomBarBackgroundColor")) {
            GalleroColor(source["bottomBarBackgroundColor"] as String, false)
        } else GalleroColor("?sbColorPrimary", false),
        orientationLockMode = if (source.containsKey("orientationLockMode")) {
            OrientationLock.fromJson(source["orientationLockMode"] as String)
        } else OrientationLock.NONE
    )

    /**
     * Same parsing and fallback rules as the map constructor.
     */
    constructor(json: JSONObject): this(json.toMap())

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CroppingAppearanceConfiguration> = object : Parcelable.Creator<CroppingAppearanceConfiguration> {
            // Enums are restored with valueOf on the written name, so renaming an enum constant
            // breaks parcels written before the rename. A null string fails at the !! assertion.
            override fun createFromParcel(parcel: Parcel) = CroppingAppearanceConfiguration(
                OverlayTheme.valueOf(parcel.readString()!!),
                OverlayTheme.valueOf(parcel.readString()!!),
                parcel.readParcelable(CroppingAppearanceConfiguration::class.java.classLoader)!!,
                parcel.readParcelable(CroppingAppearanceConfiguration::class.java.classLoader)!!,
                OrientationLock.valueOf(parcel.readString()!!)
            )
            override fun newArray(size: Int): Array<CroppingAppearanceConfiguration?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun default_(): CroppingAppearanceConfiguration = CroppingAppearanceConfiguration()
    }

    /**
     * Builds new GalleroColor instances from value alone, so a clone does not share color objects
     * with this instance. The enums are immutable and are reused.
     */
    fun clone(): CroppingAppearanceConfiguration = CroppingAppearanceConfiguration(
        statusBarMode,
        navigationBarMode,
        GalleroColor(topBarBackgroundColor.value),
        GalleroColor(bottomBarBackgroundColor.value),
        orientationLockMode
    )

    /**
     * The config argument is not used. Every field is always written, with the same keys that the
     * map constructor reads.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            put("statusBarMode", statusBarMode.toJson())
            put("navigationBarMode", navigationBarMode.toJson())
            put("topBarBackgroundColor", topBarBackgroundColor.toJson())
            put("bottomBarBackgroundColor", bottomBarBackgroundColor.toJson())
            put("orientationLockMode", orientationLockMode.toJson())
        }

    override fun describeContents(): Int = 0

    /**
     * Field order must match createFromParcel exactly: three enum names as strings, with the two
     * colors as parcelables in between. Reordering either side misreads the parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(statusBarMode.name)
        dest.writeString(navigationBarMode.name)
        dest.writeParcelable(topBarBackgroundColor, flags)
        dest.writeParcelable(bottomBarBackgroundColor, flags)
        dest.writeString(orientationLockMode.name)
    }
}

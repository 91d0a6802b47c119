/*
 * Holds optional cropping-screen settings as nullable properties and moves them across a Parcel.
 * writeToParcel writes the properties in a fixed sequence, and the nested Creator reads them back
 * in that same sequence, so the two lists must always change together. Nullable booleans, the
 * double, the enum and the accessibility settings each get a leading 1/0 presence marker, while
 * strings and JsonColor values rely on Parcel's own null handling.
 */
package io.gallero.sdk.ui.view.edit.configuration.json

import android.os.Parcel
import android.os.Parcelable

import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode

/**
 * Every property defaults to null, so an instance built with no arguments carries no settings.
 */
data class CroppingJsonConfiguration(
    var version: String? = null,
    var screen: String? = null,
    var cancelButtonTitle: String? = null,
    var hintTitle: String? = null,
    var hintTitleColor: JsonColor? = null,
    var backgroundColor: JsonColor? = null,
    var rotateButtonTitle: String? = null,
    var resetButtonTitle: String? = null,
    var detectButtonTitle: String? = null,
    var doneButtonTitle: String? = null,
    var rotateButtonHidden: Boolean? = null,
    var detectResetButtonHidden: Boolean? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var polygonColor: JsonColor? = null,
    var anchorPointsColor: JsonColor? = null,
    var polygonColorMagnetic: JsonColor? = null,
    var polygonLineWidth: Double? = null,
    var topBarBackgroundColor: JsonColor? = null,
    var topBarButtonsActiveColor: JsonColor? = null,
    var bottomBarBackgroundColor: JsonColor? = null,
    var bottomBarButtonsColor: JsonColor? = null,
    var useButtonsAllCaps: Boolean? = null,
    var swapTopBottomButtons: Boolean? = null,
    var accessibilityConfiguration: JsonCroppingAccessibilityConfiguration? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order is the wire format: adding, removing or reordering a line without the
     * matching change in createFromParcel shifts every later read onto the wrong value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(version)
        out.writeString(screen)
        out.writeString(cancelButtonTitle)
        out.writeString(hintTitle)
        // writeParcelable records the class name, or a null marker for null, so these fields need
        // no separate presence flag.
        out.writeParcelable(hintTitleColor, flags)
        out.writeParcelable(backgroundColor, flags)
        out.writeString(rotateButtonTitle)
        out.writeString(resetButtonTitle)
        out.writeString(detectButtonTitle)
        out.writeString(doneButtonTitle)
        // A Boolean? takes one or two ints: null writes 0; true writes 1 then 1; false writes 1
        // then 0. The reader checks the first int before reading the second.
        rotateButtonHidden?.let { out.writeInt(1); out.writeInt(if (it) 1 else 0) } ?: out.writeInt(0)
        detectResetButtonHidden?.let { out.writeInt(1); out.writeInt(if (it) 1 else 0) } ?: out.writeInt(0)
        // The enum travels as its constant name, so renaming a JsonOrientationLockMode constant
        // makes valueOf throw IllegalArgumentException on parcels written before the rename.
        orientationLockMode?.let { out.writeInt(1); out.writeString(it.name) } ?: out.writeInt(0)
        out.writeParcelable(polygonColor, flags)
        out.writeParcelable(anchorPointsColor, flags)
        out.writeParcelable(polygonColorMagnetic, flags)
        // Same presence-marker scheme followed by the raw value; for example, 2.5 writes 1 then
        // 2.5.
        polygonLineWidth?.let { out.writeInt(1); out.writeDouble(it) } ?: out.writeInt(0)
        out.writeParcelable(topBarBackgroundColor, flags)
        out.writeParcelable(topBarButtonsActiveColor, flags)
        out.writeParcelable(bottomBarBackgroundColor, flags)
        out.writeParcelable(bottomBarButtonsColor, flags)
        useButtonsAllCaps?.let { out.writeInt(1); out.writeInt(if (it) 1 else 0) } ?: out.writeInt(0)
        swapTopBottomButtons?.let { out.writeInt(1); out.writeInt(if (it) 1 else 0) } ?: out.writeInt(0)
        // Written inline without a class name, so reading must go through
        // JsonCroppingAccessibilityConfiguration.CREATOR rather than readParcelable.
        accessibilityConfiguration?.let { out.writeInt(1); it.writeToParcel(out, flags) } ?: out.writeInt(0)
    }

    class Creator : Parcelable.Creator<CroppingJsonConfiguration> {
        override fun createFromParcel(parcel: Parcel): CroppingJsonConfiguration {
            // Arguments are positional and must follow the order in writeToParcel exactly; the
            // trailing comments name the property each read fills.
            return CroppingJsonConfiguration(
                parcel.readString(),  // version
                parcel.readString(),  // screen
                parcel.readString(),  // cancelButtonTitle
                parcel.readString(),  // hintTitle
                parcel.readParcelable(CroppingJsonConfiguration::class.java.classLoader),  // hintTitleColor
                parcel.readParcelable(CroppingJsonConfiguration::class.java.classLoader),  // backgroundColor
                parcel.readString(),  // rotateButtonTitle
                parcel.readString(),  // resetButtonTitle
                parcel.readString(),  // detectButtonTitle
                parcel.readString(),  // doneButtonTitle
                if (parcel.readInt() == 0) null else parcel.readInt() != 0, // rotateButtonHidden
                if (parcel.readInt() == 0) null else parcel.readInt() != 0, // detectResetButtonHidden
                if (parcel.readInt() == 0) null else JsonOrientationLockMode.valueOf(parcel.readString()!!), // orientationLockMode
                parcel.readParcelable(CroppingJsonConfiguration::class.java.classLoader),  // polygonColor
                parcel.readParcelable(CroppingJsonConfiguration::class.java.classLoader),  // anchorPointsColor
                parcel.readParcelable(CroppingJsonConfiguration::class.java.classLoader),  // polygonColorMagnetic
                if (parcel.readInt() == 0) null else parcel.readDouble(), // polygonLineWidth
                parcel.readParcelable(CroppingJsonConfiguration::class.java.classLoader),  // topBarBackgroundColor
                parcel.readParcelable(CroppingJsonConfiguration::class.java.classLoader),  // topBarButtonsActiveColor
                parcel.readParcelable(CroppingJsonConfiguration::class.java.classLoader),  // bottomBarBackgroundColor
                parcel.readParcelable(CroppingJsonConfiguration::class.java.classLoader),  // bottomBarButtonsColor
                if (parcel.readInt() == 0) null else parcel.readInt() != 0, // useButtonsAllCaps
                if (parcel.readInt() == 0) null else parcel.readInt() != 0, // swapTopBottomButtons
                if (parcel.readInt() == 0) null else JsonCroppingAccessibilityConfiguration.CREATOR.createFromParcel(parcel), // accessibilityConfiguration
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<CroppingJsonConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CroppingJsonConfiguration> = Creator()
    }
}

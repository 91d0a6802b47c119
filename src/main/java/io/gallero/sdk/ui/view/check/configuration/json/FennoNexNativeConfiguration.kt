/*
 * Holds native-only configuration, an optional cancel-button icon Int, and makes it Parcelable so
 * it can travel in Android Bundles or Intents. writeToParcel and createFromParcel share one
 * layout: a presence flag (0 absent, 1 present), then the value only when present.
 */
package io.gallero.sdk.ui.view.check.configuration.json

import android.os.Parcel
import android.os.Parcelable

class FennoNexNativeConfiguration(
        var cancelButtonIcon: Int? = null
) : Parcelable {

    class Creator : Parcelable.Creator<FennoNexNativeConfiguration> {
        override fun createFromParcel(parcel: Parcel): FennoNexNativeConfiguration {
            return FennoNexNativeConfiguration(
                    cancelButtonIcon = when (parcel.readInt()) {
                        0 -> null
                        else -> parcel.readInt()
                    }
            )
        }

        override fun newArray(size: Int): Array<FennoNexNativeConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        when (val value = this.cancelButtonIcon) {
            null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                out.writeInt(value)
            }
        }
    }

    /**
     * The companion named CREATOR delegates to Creator, which gives Java the static CREATOR field
     * that Android's Parcelable loading looks up.
     */
    companion object CREATOR : Parcelable.Creator<FennoNexNativeConfiguration> by Creator()
}

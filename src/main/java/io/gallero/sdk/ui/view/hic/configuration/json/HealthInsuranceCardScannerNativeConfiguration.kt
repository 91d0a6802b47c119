/*
 * Carries native-only scanner settings, an optional cancel-button icon and a recognizer
 * configuration, across Android Parcel boundaries. writeToParcel and the Creator must handle the
 * fields in the same order: presence flag, icon, then configuration.
 */
package io.gallero.sdk.ui.view.hic.configuration.json

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration

class HealthInsuranceCardScannerNativeConfiguration(
    var cancelButtonIcon: Int? = null,
    var configuration: EuropeanHealthInsuranceCardRecognizerConfiguration? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A presence flag precedes the optional icon value
        val icon = cancelButtonIcon
        // A null icon is written as a single 0, while icon 42 becomes the two ints 1 and 42, so
        // the reader can tell absence from any real value.
        if (icon == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(icon)
        }
        parcel.writeParcelable(configuration, flags)
    }

    class Creator : Parcelable.Creator<HealthInsuranceCardScannerNativeConfiguration> {
        override fun createFromParcel(parcel: Parcel): HealthInsuranceCardScannerNativeConfiguration {
            // Reads the flag before the icon, mirroring writeToParcel, and then the configuration
            // using this class's loader so its class can be resolved.
            val iconCancelButton = if (parcel.readInt() == 0) null else parcel.readInt()
            val parameters =
                parcel.readParcelable<EuropeanHealthInsuranceCardRecognizerConfiguration>(
                    HealthInsuranceCardScannerNativeConfiguration::class.java.classLoader
                )
            return HealthInsuranceCardScannerNativeConfiguration(
                iconCancelButton,
                parameters
            )
        }

        override fun newArray(size: Int): Array<HealthInsuranceCardScannerNativeConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HealthInsuranceCardScannerNativeConfiguration> = Creator()
    }
}

/*
 * Holds optional settings for a health insurance card recognizer and carries them across an
 * Android Parcel by hand. writeToParcel writes each field in declaration order, and puts a 1 or 0
 * flag before each one to say whether a value follows. Creator.createFromParcel reads the same
 * flags and values in the same order to rebuild the object, so the two methods must change
 * together. The country list travels as its size followed by enum constant names.
 */
package io.gallero.sdk.ui.view.hic.configuration.json

import android.os.Parcel
import android.os.Parcelable

data class JsonHealthInsuranceCardRecognizerParameters(
    var acceptedCountries: List<JsonHealthInsuranceCardCountryType>?,
    var minBirthYear: Int?,
    var maxBirthYear: Int?,
    var minExpirationYear: Int?,
    var maxExpirationYear: Int?,
    var maxCountryDetectionAttempts: Int?,
    var maxAccumulatedFrameCount: Int?,
    var minEqualFrameCount: Int?
) : Parcelable {
    /**
     * Only ints and strings are written, with no file descriptors, so no content flags are
     * reported.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Countries are written by name so the reader can restore them with valueOf. A null list
        // writes only the flag 0, while an empty list writes 1 and then size 0.
        acceptedCountries?.map { it.name }?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { parcel.writeString(it) }
        } ?: parcel.writeInt(0)
        // Each nullable Int uses the same flag-then-value layout. For example, minBirthYear = 1950
        // writes 1 then 1950, and null writes only 0.
        if (minBirthYear != null) {
            parcel.writeInt(1)
            parcel.writeInt(minBirthYear!!)
        } else {
            parcel.writeInt(0)
        }
        if (maxBirthYear != null) {
            parcel.writeInt(1)
            parcel.writeInt(maxBirthYear!!)
        } else {
            parcel.writeInt(0)
        }
        if (minExpirationYear != null) {
            parcel.writeInt(1)
            parcel.writeInt(minExpirationYear!!)
        } else {
            parcel.writeInt(0)
        }
        if (maxExpirationYear != null) {
            parcel.writeInt(1)
            parcel.writeInt(maxExpirationYear!!)
        } else {
            parcel.writeInt(0)
        }
        if (maxCountryDetectionAttempts != null) {
            parcel.writeInt(1)
            parcel.writeInt(maxCountryDetectionAttempts!!)
        } else {
            parcel.writeInt(0)
        }
        if (maxAccumulatedFrameCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(maxAccumulatedFrameCount!!)
        } else {
            parcel.writeInt(0)
        }
        if (minEqualFrameCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(minEqualFrameCount!!)
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<JsonHealthInsuranceCardRecognizerParameters> {
        override fun createFromParcel(parcel: Parcel): JsonHealthInsuranceCardRecognizerParameters {
            // Reads must match the write order exactly, because a Parcel has no field names and a
            // skipped or extra read shifts every later value.
            val hasAcceptedCountries = parcel.readInt()
            val acceptedCountries = if (hasAcceptedCountries == 0) null else {
                val size = parcel.readInt()
                (0 until size).map {
                    // valueOf throws if a written name matches no constant of
                    // JsonHealthInsuranceCardCountryType, and the !! throws if the string read
                    // back is null.
                    JsonHealthInsuranceCardCountryType.valueOf(parcel.readString()!!)
                }
            }

            val hasMinBirthYear = parcel.readInt()
            val minBirthYear = if (hasMinBirthYear == 0) null else parcel.readInt()
            val hasMaxBirthYear = parcel.readInt()
            val maxBirthYear = if (hasMaxBirthYear == 0) null else parcel.readInt()

            val hasMinExpirationYear = parcel.readInt()
            val minExpirationYear = if (hasMinExpirationYear == 0) null else parcel.readInt()
            val hasMaxExpirationYear = parcel.readInt()
            val maxExpirationYear = if (hasMaxExpirationYear == 0) null else parcel.readInt()

            val hasMaxCountryDetectionAttempts = parcel.readInt()
            val maxCountryDetectionAttempts =
                if (hasMaxCountryDetectionAttempts == 0) null else parcel.readInt()
            val hasMaxAccumulatedFrameCount = parcel.readInt()
            val maxAccumulatedFrameCount =
                if (hasMaxAccumulatedFrameCount == 0) null else parcel.readInt()
            val hasMinEqualFrameCount = parcel.readInt()
            // The test is written the other way round from the ones above, but it behaves the
            // same: any nonzero flag means a value follows.
            val minEqualFrameCount = if (hasMinEqualFrameCount != 0) parcel.readInt() else null

            return JsonHealthInsuranceCardRecognizerParameters(
                acceptedCountries,
                minBirthYear,
                maxBirthYear,
                minExpirationYear,
                maxExpirationYear,
                maxCountryDetectionAttempts,
                maxAccumulatedFrameCount,
                minEqualFrameCount
            )
        }

        override fun newArray(size: Int): Array<out JsonHealthInsuranceCardRecognizerParameters?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JsonHealthInsuranceCardRecognizerParameters> = Creator()
    }
}

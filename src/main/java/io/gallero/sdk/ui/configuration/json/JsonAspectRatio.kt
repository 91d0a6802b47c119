/*
 * Parcelable width and height pair, with Parcel code generated by @Parcelize.
 */
package io.gallero.sdk.ui.configuration.json

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class JsonAspectRatio(var width: Double, var height: Double) : Parcelable

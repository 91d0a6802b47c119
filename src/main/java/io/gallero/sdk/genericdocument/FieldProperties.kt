/*
 * Describes how a field is shown by default: its fallback display text and one of three visibility
 * states, parcelable for passing between Android components.
 */
package io.gallero.sdk.genericdocument

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class FieldProperties(
    val defaultDisplayText: String,
    val defaultDisplayState: DisplayState,
) : Parcelable {
    @Keep
    enum class DisplayState {
        Hidden,
        VisibleIfNotEmpty,
        AlwaysVisible
    }
}

/*
 * Parcelable record pairing a normalized field name with its default display text and display
 * state.
 */
package io.gallero.sdk.ui.view.documentdata.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class JsonFieldsDisplayConfiguration(
    var normalizedFieldName: String,
    var defaultDisplayText: String,
    var defaultDisplayState: JsonFieldDisplayState,
) : Parcelable

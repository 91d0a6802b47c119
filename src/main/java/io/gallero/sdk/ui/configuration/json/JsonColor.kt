package io.gallero.sdk.ui.configuration.json

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
internal data class JsonColor(val hexString: String) : Parcelable {

    /**
     * The hex string is stored in RGBA order and converted to ARGB before parseColor; malformed
     * input throws IllegalArgumentException.
     */
    fun toSdk() = android.graphics.Color.parseColor(hexString.rgbaToArgb())
}

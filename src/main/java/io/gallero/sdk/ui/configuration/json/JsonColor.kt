/*
 * Wraps a color string from configuration JSON, held in #RRGGBB or #RRGGBBAA order, and converts
 * it to and from Android's #AARRGGBB color ints. It is parcelled by writing and reading that
 * single string.
 */
package io.gallero.sdk.ui.configuration.json

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.annotation.RestrictTo

/**
 * Only checks the # prefix and a length of 7 or 9; the hex digits themselves are not checked here.
 */
private fun isColor(color: String): Boolean =
    color.startsWith("#") && (color.length == 7 || color.length == 9)

private fun isColorWithAlpha(color: String): Boolean =
    color.startsWith("#") && color.length == 9

// #AARRGGBB -> #RRGGBBAA
private fun argbToRgba(color: String): String =
    if (isColorWithAlpha(color)) "#${color.substring(3)}${color.substring(1, 3)}" else color

// #RRGGBBAA -> #AARRGGBB
internal fun rgbaToArgb(color: String): String =
    if (isColorWithAlpha(color)) "#${color.substring(7)}${color.substring(1, 7)}" else color

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
@Keep
class JsonColor(val color: String) : Parcelable {

    /**
     * Reads back the one string that writeToParcel wrote.
     */
    constructor(source: Parcel) : this(
        source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(color)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<JsonColor> = object : Parcelable.Creator<JsonColor> {
            override fun createFromParcel(source: Parcel): JsonColor = JsonColor(source)
            override fun newArray(size: Int): Array<JsonColor?> = arrayOfNulls(size)
        }

    }

    /**
     * A string failing isColor yields 0 instead of being parsed.
     */
    fun asColorInt() = if (isColor(color)) Color.parseColor(rgbaToArgb(color)) else 0

    fun toSdk() = Color.parseColor(rgbaToArgb(color))

}

/**
 * Example: 0x80FF0000 formats as #80FF0000, and moving its alpha to the end gives #FF000080.
 */
@Suppress("MagicNumber")
fun Int.toJsonColor(): JsonColor = JsonColor(argbToRgba(String.format("#%08X", this)))

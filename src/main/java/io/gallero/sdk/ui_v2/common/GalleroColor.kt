package io.gallero.sdk.ui_v2.common

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.Color as ComposeColor

import ui.theme.LocalGalleroTheme

import util.CheckComponent

/**
 * The value is kept as given: a hex string in ARGB order, or a theme reference containing "?" that
 * is resolved only inside a composition.
 */
data class GalleroColor(var value: String) : Parcelable {
    /**
     * Value must be provided in string with # in front and contain 8 characters of HexString where
     * first 2 characters for alpha channel, second 2 characters for red channel,
     * third 2 characters for green, last 2 for blue channel, e.g.: `#FFFF0000`.
     *
     * If isArgb is false, the value will be converted from RGBA to ARGB
     */

    constructor(color: Int) : this(formatArgbHex(color))

    constructor(color: ComposeColor) : this(formatArgbHex(color.toArgb()))

    /**
     * Only an 8-digit hex string with alpha is reordered when isArgb is false; references and
     * 6-digit hex pass through unchanged, e.g. "#FF000080" becomes "#80FF0000".
     */
    constructor(color: String, isArgb: Boolean = true) :
            this(if (CheckComponent.isHexColorWithAlpha(color) && !isArgb) rgbaToArgb(color) else color)

    /**
     * Cache of the resolved color; because it is a body property it is left out of equals,
     * hashCode and copy, and is not parceled.
     */
    private var color: ComposeColor? = null

    private fun isColorHex() = CheckComponent.isHexColor(value)

    /**
     * Any value containing "?" counts as a reference; a hex check runs first in colorOrPalette.
     */
    private fun isReference() = value.contains("?")

    @Composable
    fun colorOrPalette(): ComposeColor {
        val c = color
        return when {
            c != null -> c
            isColorHex() -> {
                val hexColor = ComposeColor(toAndroid()).also {
                    color = it
                }
                hexColor
            }

            // A resolved theme reference is cached, so later theme changes are not picked up by
            // this instance.
            isReference() -> LocalGalleroTheme.current.getColorBy(value).also {
                color = it
            }

            else -> throw IllegalArgumentException("Invalid color string: $value")
        }
    }

    @Composable
    fun isTransparent(): Boolean = colorOrPalette().alpha == 0f

    /**
     * Returns Color int of GalleroColor
     */
    fun toAndroid(): Int {
        // A cached color from a theme reference also satisfies this branch, so after
        // colorOrPalette has run, a reference no longer throws here.
        return when {
            color != null -> color!!.toArgb()
            isColorHex() -> Color.parseColor(value).also {
                color = ComposeColor(it)
            }

            else -> throw IllegalArgumentException("Invalid color string: $value")
        }
    }

    /**
     * Only value is parceled; the cache is rebuilt lazily after unparceling.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns a String of the GalleroColor in RGBA format
     */
    fun toRgba(): String {
        return if (isColorHex()) {
            argbToRgba(value)
        } else {
            value
        }
    }

    /**
     * Returns a String of the GalleroColor in ARGB format
     */
    fun toArgb(): String {
        return value
    }

    /**
     * Returns value as String of the GalleroColor in RGBA format
     */
    fun toJson(): String {
        return toRgba()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GalleroColor> = object : Parcelable.Creator<GalleroColor> {
            override fun createFromParcel(parcel: Parcel): GalleroColor {
                // The string is passed without isArgb, so it is taken as ARGB, matching what
                // writeToParcel stored.
                return GalleroColor(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<GalleroColor?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Will convert a color string from RGBA format to ARGB format
         */
        private fun rgbaToArgb(rgba: String): String {
            return if (CheckComponent.isHexColorWithAlpha(rgba)) {
                // Take the alpha channel from the end of the rgba string
                val rgbaWithoutHash = rgba.substring(7)
                // Take the RGB channels that follow the '#'
                val last2Chars = rgba.substring(1, 7)
                val argb = "#$rgbaWithoutHash$last2Chars"
                // Return the argb string
                argb
            } else {
                rgba
            }
        }

        /**
         * Only 8-digit hex with alpha is reordered, e.g. "#80FF0000" becomes "#FF000080"; other
         * values are returned as is.
         */
        private fun argbToRgba(argb: String): String {
            return if (CheckComponent.isHexColorWithAlpha(argb)) {
                // Take the RGB channels that follow the alpha channel
                val argbWithoutHash = argb.substring(3)
                // Move the alpha channel to the end of the string
                val first2Chars = argb.substring(1, 3)
                val rgba = "#$argbWithoutHash$first2Chars"
                // Return the rgba string
                rgba
            } else {
                argb
            }
        }

        /**
         * Masking with 0xFFFFFFFFL makes negative ints print as 8 unsigned hex digits, e.g.
         * -16776961 gives "#FF0000FF".
         */
        @SuppressLint("DefaultLocale")
        private fun formatArgbHex(argb: Int) = "#%08X".format(0xFFFFFFFFL and argb.toLong())
    }
}

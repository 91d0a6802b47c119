/*
 * Lists the sheet display modes, stored in JSON by their exact constant names; fromJson throws
 * IllegalArgumentException for unknown or lowercase strings.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

enum class SheetMode {
    BUTTON,
    COLLAPSED_SHEET;
    companion object {
        @JvmStatic
        fun fromJson(json: String): SheetMode {
            return SheetMode.valueOf(json)
        }
    }
    fun toJson(): String {
        return name
    }
}

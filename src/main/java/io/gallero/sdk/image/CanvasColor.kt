/*
 * Chooses a white or black canvas, serialized as the constant's exact name.
 */
package io.gallero.sdk.image

import androidx.annotation.Keep

@Keep
enum class CanvasColor {
    WHITE,
    BLACK;

    @Keep
    fun toJson(): String {
        return name
    }

    companion object {
        @Keep
        @JvmStatic
        fun fromJson(json: String): CanvasColor {
            // Accepts only "WHITE" or "BLACK"; valueOf throws IllegalArgumentException otherwise.
            return  valueOf(json)
        }
    }
}

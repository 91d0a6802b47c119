/*
 * Four constants that go to and from JSON as their exact name; unknown names throw.
 */
package io.gallero.sdk.image

enum class ColorConversion {
    GRAY,
    COLOR,
    ANY_COLOR,
    UNCHANGED;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): ColorConversion =
            ColorConversion.valueOf(json)
    }
}

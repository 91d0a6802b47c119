/*
 * Output modes whose JSON form is the enum name; unknown names throw.
 */
package io.gallero.sdk.imageprocessing

enum class OutputMode {
    BINARY,
    ANTIALIASED;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): OutputMode = OutputMode.valueOf(json)
    }
}

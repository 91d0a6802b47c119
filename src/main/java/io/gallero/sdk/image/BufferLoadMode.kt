/*
 * Chooses eager or lazy buffer loading, stored in JSON as the constant's exact name.
 */
package io.gallero.sdk.image

import androidx.annotation.Keep

@Keep
enum class BufferLoadMode {
    EAGER, LAZY;

    @Keep
    fun toJson(): String {
        return name
    }

    companion object {
        @Keep
        @JvmStatic
        fun fromJson(json: String): BufferLoadMode {
            // valueOf is case-sensitive and throws IllegalArgumentException for any other string.
            return  valueOf(json)
        }
    }

}

/*
 * Processing modes round-tripped through JSON as their exact constant names via valueOf.
 */
package io.gallero.sdk.common

enum class ProcessingMode {
    LIVE,
    SINGLE_SHOT,
    AUTO;

    fun toJson(): String {
        return this.name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): ProcessingMode = valueOf(json)
    }
}

/*
 * Load modes for PathImageLoadOptions, stored in both JSON and parcels by constant name.
 */
package io.gallero.sdk.image

enum class PathLoadMode {
    EAGER,
    LAZY,
    LAZY_WITH_COPY;

    fun toJson(): String {
        return name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): PathLoadMode {
            // Names must match exactly; unknown ones throw.
            return PathLoadMode.valueOf(json)
        }
    }
}

/*
 * Capture speed and quality trade-off, serialized as the constant name. fromJson throws on unknown
 * names.
 */
package app.camera.compose

enum class CaptureQualityPrioritization {
    SPEED, BALANCED, QUALITY;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): CaptureQualityPrioritization = valueOf(json)
    }
}

/*
 * Five presets serialized as their constant name; fromJson uses valueOf, so unknown strings throw.
 */
package io.gallero.sdk.imageprocessing

enum class BinarizationFilterPreset {
    PRESET_1,
    PRESET_2,
    PRESET_3,
    PRESET_4,
    PRESET_5;

    fun toJson(): String = this.name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = BinarizationFilterPreset.valueOf(json)
    }
}

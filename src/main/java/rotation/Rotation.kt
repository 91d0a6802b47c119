/*
 * rotate steps through entries by ordinal, so declaration order is the turn order: (3 + 1) % 4 = 0
 * takes ROTATION_270 back to ROTATION_0.
 */
package rotation

/** Rotation of the page in the cropping screen, in quarter turns clockwise. */
enum class Rotation(val degrees: Float) {
    ROTATION_0(0f),
    ROTATION_90(90f),
    ROTATION_180(180f),
    ROTATION_270(270f);

    companion object {
        /** The next quarter turn clockwise: 270 is followed by 0. */
        fun rotate(rotation: Rotation): Rotation = entries[(rotation.ordinal + 1) % entries.size]
    }
}

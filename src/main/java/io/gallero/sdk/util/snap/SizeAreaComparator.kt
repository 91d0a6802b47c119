package io.gallero.sdk.util.snap

import android.hardware.Camera
import java.util.Comparator

/**
 * Compares camera sizes by their area.
 */
class SizeAreaComparator : Comparator<Camera.Size> {
    /**
     * Positive when lhs has the larger pixel area, zero when areas are equal.
     */
    override fun compare(lhs: Camera.Size, rhs: Camera.Size): Int =
        lhs.width * lhs.height - rhs.width * rhs.height
}

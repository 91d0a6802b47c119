/*
 * Orders Size values by pixel area, largest first, and casting throws ClassCastException for any
 * non-Size element.
 */
package io.gallero.sdk.ui.camera

import android.util.Size
import java.util.Comparator

internal class SizeAreaDescendingComparator<T> : Comparator<T> {
    override fun compare(left: T, right: T): Int =
        compareValues(
            (right as Size).height * right.width,
            (left as Size).height * left.width
        )
}

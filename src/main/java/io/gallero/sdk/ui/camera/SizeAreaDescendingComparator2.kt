/*
 * Uses the same ordering as SizeAreaDescendingComparator: Size values by area, largest first, with
 * each element cast to Size.
 */
package io.gallero.sdk.ui.camera

import android.util.Size
import java.util.Comparator

internal class SizeAreaDescendingComparator2<T> : Comparator<T> {
    override fun compare(left: T, right: T): Int =
        compareValues(
            (right as Size).height * right.width,
            (left as Size).height * left.width
        )
}

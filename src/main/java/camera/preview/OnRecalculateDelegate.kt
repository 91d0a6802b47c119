/*
 * Single-method callback that carries the finder insets after each layout pass.
 */
package camera.preview

import androidx.core.graphics.Insets

/** Told the finder insets each time the finder layout is recalculated. */
fun interface OnRecalculateDelegate {
    fun onRecalculate(calculatedInset: Insets)
}

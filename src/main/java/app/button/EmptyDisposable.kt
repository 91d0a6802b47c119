/*
 * Effect result whose dispose does nothing, for when there is nothing to undo.
 */
package app.button

import androidx.compose.runtime.DisposableEffectResult

class EmptyDisposable : DisposableEffectResult {
    override fun dispose() { /* No-op */
    }
}

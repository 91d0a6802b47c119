/*
 * Effect result for GalleroSystemBar that shows both system bars again on dispose and resets the
 * bar behavior to default.
 */
package app.button

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

class SystemBarsDisposable(
    private val showSystemBars: Boolean?,
    private val showStatusBar: Boolean,
    private val showNavigationBar: Boolean,
    private val insetsController: WindowInsetsControllerCompat,
) :
    DisposableEffectResult {
    override fun dispose() {
        // The condition matches the cases where GalleroSystemBar hid a bar; in those cases both
        // bars are shown, even if only one was hidden.
        if (showSystemBars == false || !showStatusBar || !showNavigationBar) {
            insetsController.show(WindowInsetsCompat.Type.statusBars())
            insetsController.show(WindowInsetsCompat.Type.navigationBars())
            insetsController.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
        }
    }
}

/*
 * Unregisters the given destination-changed listener from the nav controller once Compose disposes
 * the owning effect, on leaving composition or key change.
 */
package app.review

import androidx.compose.runtime.DisposableEffectResult
import androidx.navigation.NavController

class NavListenerDisposable(
    private val navController: NavController,
    private val listener: NavController.OnDestinationChangedListener,
) : DisposableEffectResult {

    override fun dispose() {
        navController.removeOnDestinationChangedListener(listener)
    }
}

/*
 * Removes a navigation destination listener when Compose disposes the effect, which happens when
 * it leaves composition or its keys change.
 */
package app.review

import androidx.compose.runtime.DisposableEffectResult
import androidx.navigation.NavController

class ListenerDisposable(
    private val navController: NavController,
    private val listener: NavController.OnDestinationChangedListener,
) : DisposableEffectResult {

    override fun dispose() {
        navController.removeOnDestinationChangedListener(listener)
    }
}

package app.button

import androidx.compose.runtime.Composable
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState

internal object ScaffoldComposables {
    /**
     * Forwards the scaffold parameter unchanged to SnackbarHost; no other content is added.
     */
    val scaffoldContent: @Composable (SnackbarHostState) -> Unit = {
        SnackbarHost(it)
    }
}

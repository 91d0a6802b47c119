package app.button

import androidx.compose.runtime.Composable
import z0.n0_2
import z0.o0_2

internal object ScaffoldComposables {
    /**
     * Forwards the scaffold parameter unchanged to n0_2.b; no other content is added.
     */
    val scaffoldContent: @Composable (o0_2) -> Unit = {
        n0_2.b(it)
    }
}

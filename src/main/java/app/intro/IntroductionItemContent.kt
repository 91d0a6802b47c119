/*
 * Supplies a lazy-list item body that is only a full-width Spacer 16 dp tall, so it adds empty
 * vertical space wherever it is placed.
 */
package app.intro

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val IntroductionItemContent: @Composable LazyItemScope.() -> Unit = {
    Spacer(
        modifier = Modifier
            .height(16.dp)
            .fillMaxWidth(),
    )
}

/*
 * Holds fixed composable lambdas, each with an empty body, so any slot given one of them renders
 * nothing.
 */
package app.button

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

// Represents the composables used by GalleroFinderRtuConfigMapper
internal object FinderRtuComposables {

    /**
     * Takes a BoxScope, the same shape as FinderConfiguration's topLayer and bottomLayer.
     */
    val finderRtuTopContent: @Composable (BoxScope) -> Unit = {}

    val finderRtuBottomContent: @Composable (BoxScope) -> Unit = {}

    val finderRtuFinderContent: @Composable () -> Unit = {}

    val finderRtuContent: @Composable () -> Unit = {}

    val finderRtuLayer: @Composable () -> Unit = {}
}

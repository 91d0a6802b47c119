package app.button

import M1.k_2
import androidx.compose.runtime.Composable

// Represents the composables used by GalleroFinderRtuConfigMapper
internal object FinderRtuComposables {

    /**
     * Every slot here is an empty lambda, so invoking any of them draws nothing.
     */
    val finderRtuTopContent: @Composable (k_2) -> Unit = {}

    val finderRtuBottomContent: @Composable (k_2) -> Unit = {}

    val finderRtuFinderContent: @Composable () -> Unit = {}

    val finderRtuContent: @Composable () -> Unit = {}

    val finderRtuLayer: @Composable () -> Unit = {}
}

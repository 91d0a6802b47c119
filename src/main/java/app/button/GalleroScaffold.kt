/*
 * Builds the material Scaffold for the scanner screens and rewrites the inner padding it passes to
 * the content. The scaffold measures that padding from its bars. The top side is then dropped when
 * the content should run under the top bar, and the extra top and bottom amounts are added. The
 * bottom bar is wrapped in a padded Box, so the lift also counts in the content's bottom padding.
 */
package app.button

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.FabPosition
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The scaffold of the scanner screens: top bar, bottom (action) bar lifted by [bottomBarPadding],
 * and the content, which slides under the top bar when [overlapTopBar] is set (a transparent top
 * bar over the camera). [contentTopPadding] and [contentBottomPadding] are added to the paddings
 * the content receives.
 */
@Composable
fun GalleroScaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    overlapTopBar: Boolean = false,
    bottomBar: @Composable () -> Unit = {},
    floatingActionButtonPosition: FabPosition = FabPosition.End,
    contentTopPadding: Dp = 0.dp,
    bottomBarPadding: Dp = 0.dp,
    contentBottomPadding: Dp = 0.dp,
    containerColor: Color = Color.Transparent,
    content: @Composable (PaddingValues) -> Unit,
) {
    // Zero contentWindowInsets means the paddings come only from the bars and not from the system
    // bars. The bottom Box's padding makes the bar taller, so it enlarges the bottom padding too.
    Scaffold(
        modifier = modifier,
        topBar = topBar,
        bottomBar = { Box(Modifier.padding(bottom = bottomBarPadding)) { bottomBar() } },
        snackbarHost = ScaffoldComposables.scaffoldContent,
        floatingActionButtonPosition = floatingActionButtonPosition,
        backgroundColor = containerColor,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { padding ->
        val layoutDirection = LocalLayoutDirection.current
        // Start and end resolve for the current layout direction. Example: a 56 dp top bar with
        // contentTopPadding 8 dp gives a top of 64 dp, or 8 dp when overlapTopBar is true.
        content(
            PaddingValues(
                start = padding.calculateStartPadding(layoutDirection),
                top = (if (overlapTopBar) 0.dp else padding.calculateTopPadding()) + contentTopPadding,
                end = padding.calculateEndPadding(layoutDirection),
                bottom = padding.calculateBottomPadding() + contentBottomPadding,
            )
        )
    }
}

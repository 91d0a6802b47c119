/*
 * Constants in dp for shared layout sizes. The two functions return fixed values too, so
 * topBarHeight() always yields 56 dp and sheetCornerRadius() 16 dp.
 */
package app.dimens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Sizes the layouts of the scanner screens share (dialogs, action bars, hints, sheets). */
object Dimens {
    val cornerRadius: Dp = 8.dp
    val actionBarHeight: Dp = 64.dp
    val finderMinVerticalInset: Dp = 16.dp
    val finderBottomSpacing: Dp = 16.dp
    val bottomHintSizeMinimal: Dp = 40.dp
    val bottomHintSizeMax: Dp = 88.dp
    val bottomAreaButtonHeight: Dp = 48.dp
    val bottomAreaButtonHeightTall: Dp = 56.dp
    val resultTypeGenericTopSpaceWrapped: Dp = 56.dp

    fun topBarHeight(): Dp = 56.dp

    fun sheetCornerRadius(): Dp = 16.dp
}

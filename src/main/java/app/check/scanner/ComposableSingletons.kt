/*
 * Holds one composable lambda, run in a BoxWithConstraints scope, that draws the check_example
 * drawable across the full available width at a fixed width-to-height ratio, with its semantics
 * cleared. The lambda is built once and stored in the object.
 */
package app.check.scanner

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import res.R

public object ComposableSingletons {

    /**
     * The aspectRatio modifier sets height from width, so at a width of 304 dp the image is about
     * 126 dp tall (304 / 2.4126985). The remembered semantics block sets nothing, so
     * clearAndSetSemantics also drops the "Check card" description.
     */
    private val fennoNexLambda: @Composable BoxWithConstraintsScope.() -> Unit = {
        // The constraints are read, but the value is not used.
        constraints.maxWidth
        val sizeModifier: Modifier = Modifier
            .aspectRatio(2.4126985f)
            .fillMaxWidth()
        val hiddenSemantics = remember {
            // The image is hidden from accessibility services
            { _: SemanticsPropertyReceiver -> }
        }
        val modifier: Modifier = sizeModifier.clearAndSetSemantics(hiddenSemantics)
        val painter = painterResource(R.drawable.check_example)
        // Every argument after the modifier takes the parameter's default.
        Image(
            painter,
            "Check card",
            modifier,
        )
    }

    /**
     * Callers receive the stored lambda itself, not a new one per call.
     */
    public fun getFennoNexLambda(): @Composable BoxWithConstraintsScope.() -> Unit {
        return fennoNexLambda
    }
}

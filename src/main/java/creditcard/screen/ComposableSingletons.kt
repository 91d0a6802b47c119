/*
 * Holds a composable lambda for use inside a BoxWithConstraints scope. It draws the credit card
 * drawable at a 1.6 width-to-height ratio, filling the space it is given.
 */
package creditcard.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import creditcard.view.R
import androidx.compose.foundation.layout.BoxWithConstraintsScope

internal object ComposableSingletons {

    /**
     * As a field of an object, this lambda is created once and the same instance is reused on
     * every use.
     */
    val lambda: @Composable BoxWithConstraintsScope.() -> Unit = {
        // The constraints are read, but the value is not used.
        constraints.maxWidth
        Image(
            painter = painterResource(R.drawable.credit_card),
            contentDescription = "credit card",
            modifier = Modifier
                .aspectRatio(1.6f)
                .fillMaxSize()
        )
    }
}

package app.check.scanner

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.ui.Modifier
import constraints.ConstraintsHelper
import foundation.ImageComposables
import lambdas.ComposableLambda
import layout.ConstraintsScope
import res.Drawables
import resources.PainterResources
import runtime.ComposeRuntime
import runtime.Composer2
import semantics.Semantics
import semantics.SemanticsReceiver

public object ComposableSingletons {

    private val fennoNexLambda: (ConstraintsScope, Composer2, Int) -> Unit =
        ComposableLambda.composableLambda(-629707829, false) { boxWithConstraints: ConstraintsScope, composer: Composer2, changed: Int ->
            var dirty: Int = changed
            // When bit 6 is clear the caller gave no stability info, so the scope is compared
            // here: 4 marks it changed, 2 unchanged.
            if ((changed and 6) == 0) {
                dirty = dirty or (if (composer.changed(boxWithConstraints)) 4 else 2)
            }
            // Skipping is allowed only when the scope is known unchanged (masked bits equal 18)
            // and the composer is in skipping mode; otherwise the body re-runs.
            if ((dirty and 0x13) != 18 || !composer.skipping) {
                if (ComposeRuntime.isTraceInProgress()) {
                    ComposeRuntime.traceEventStart(
                        -629707829,
                        dirty,
                        -1,
                        "io.gallero.sdk.ui_v2.check.screen.ComposableSingletons\$FennoNexViewInternalKt.lambda\$-629707829.<anonymous> (FennoNexViewInternal.kt:390)"
                    )
                }
                ConstraintsHelper.maxWidth(boxWithConstraints.constraints)
                // Width comes from a fixed aspect ratio of about 2.41 to 1; at 290 px wide the
                // image is about 120 px high.
                val aspectRatio: Modifier = androidx.compose.foundation.layout.g_2.h(
                    Modifier.aspectRatio(2.4126985f),
                    0.0f,
                    1,
                    null
                )
                composer.startReplaceableGroup(1849434622)
                var rememberedValue: Any? = composer.rememberedValue()
                // The semantics lambda is created once and cached in the composition, so later
                // recompositions pass the same instance.
                if ((rememberedValue === Composer2.Empty)) {
                    // The image is hidden from accessibility services
                    rememberedValue = { _: SemanticsReceiver -> }
                    composer.updateRememberedValue(rememberedValue)
                }
                composer.endReplaceableGroup()
                @Suppress("UNCHECKED_CAST")
                val modifier: Modifier = Semantics.clearAndSetSemantics(aspectRatio, rememberedValue as Function1<SemanticsReceiver, Unit>)
                val painterResId = PainterResources.painterResource(Drawables.checkCard, composer, 0)
                // The trailing integers are change and default flags; each null or zero argument
                // takes the parameter's default.
                ImageComposables.image(
                    painterResId,
                    "Check card",
                    modifier,
                    null,
                    null,
                    0.0f,
                    null,
                    composer,
                    48,
                    120
                )
                if (ComposeRuntime.isTraceInProgress()) {
                    ComposeRuntime.traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
           Unit
        }

    /**
     * Every caller receives the same lambda instance held by this singleton.
     */
    public fun getFennoNexLambda(): (ConstraintsScope, Composer2, Int) -> Unit {
        return fennoNexLambda
    }
}

package io.gallero.sdk.ui_v2.barcode.common

import G0.j_2
import G0.m_2
import G0.s0_2
import G0.x1_2
import M1.h_2
import N7.D_2
import androidx.compose.foundation.layout.g_2
import androidx.compose.ui.e_2
import b8.p_2
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import m0.f_2

/**
 * Composable lambda that draws the scan hint above the viewfinder, offset by the measured height
 * in heightState.
 */
class HintContent(
    private val configuration: BarcodeScannerScreenConfiguration,
    private val heightState: s0_2,
) : p_2 {

    override fun invoke(o: Any?, o1: Any?): Any? {
        renderHint(o as m_2, (o1 as Number).toInt())
        return D_2.a
    }

    fun renderHint(composer: m_2, changed: Int) {
        // Rendering is skipped only when the changed bits equal 2 (no change) and the composer
        // allows skipping.
        if (changed and 3 != 2 || !composer.s()) {
            if (G0.p_2.H()) {
                G0.p_2.Q(
                    1445122135,
                    changed,
                    -1,
                    "io.gallero.sdk.ui_v2.barcode.common.BarcodeScannerViewInternal.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BarcodeScannerViewInternal.kt:257)"
                )
            }
            // No hint is drawn at all when the viewfinder is hidden.
            if (configuration.viewFinder.visible) {
                val modifierCompanion = e_2.a_5
                // The box's height comes from heightState as a Dp; a new value recomposes this
                // lambda because the state is read here.
                val modifier = g_2.f(
                    g_2.b(modifierCompanion, (heightState.value as h_2).A(), 0.0f, 2, null),
                    0.0f,
                    1,
                    null
                )
                val alignment = S0.c_2.a.l()
                val measurePolicy = f_2.h(alignment, false)
                val compositeKeyHash = j_2.a(composer, 0)
                val localMap = composer.G()
                val materializedModifier = androidx.compose.ui.c_2.f(composer, modifier)
                val nodeFactory = r1.g_2.p
                val factory = nodeFactory.a()
                // Inserting a node requires an applier; j_2.c() runs when none is present.
                if (composer.u() == null) {
                    j_2.c()
                }
                composer.r()
                // While inserting, a new layout node is created; otherwise the existing one is
                // reused.
                if (composer.m()) {
                    composer.t(factory)
                } else {
                    composer.I()
                }
                val updater = x1_2.a(composer)
                x1_2.c(updater, measurePolicy, nodeFactory.e())
                x1_2.c(updater, localMap, nodeFactory.g())
                val setCompositeKeyHash = nodeFactory.b()
                // The key hash is written on insert or when it differs from the stored one, so an
                // unchanged node is not rewritten.
                if (updater.m() || updater.g() != compositeKeyHash) {
                    updater.K(compositeKeyHash)
                    updater.x(compositeKeyHash, setCompositeKeyHash)
                }
                x1_2.c(updater, materializedModifier, nodeFactory.f())
                // The flag 54 marks the first two arguments as stable and unchanged for the
                // callee.
                BarcodeScannerContentKt.Hint(g_2.y(modifierCompanion, null, false, 3, null), configuration, composer, 54)
                // Closes the node opened by composer.r(); the two must stay paired.
                composer.Q()
            }
            if (G0.p_2.H()) {
                G0.p_2.P()
            }
        } else {
            composer.B()
        }
    }
}

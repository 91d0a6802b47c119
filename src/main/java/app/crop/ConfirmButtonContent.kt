package app.crop

import G0.m_2
import G0.s1_2

import N7.D_2

import O0.c_2

import androidx.compose.ui.e_2
import androidx.compose.ui.graphics.b_2

import b8.a_2
import b8.l_2

import y1.g_2
import y1.t_2
import y1.w_2

import z0.P_2

/**
 * Icon confirm button. Its alpha is the inverse of the spinner's: at alpha 0.25 the spinner is a
 * quarter visible and the button is 0.75. It is disabled while transforming.
 */
class ConfirmButtonContent(
    private val label: String,
    private val alpha: s1_2,
    private val viewModel: CroppingViewModel,
    private val isTransformingCrop: Boolean
) : b8.p_2 {
    fun content(composer: m_2, changed: Int) {
        if ((changed and 3) == 2 && composer.s()) {
            composer.B()
        } else {
            if (G0.p_2.H()) {
                G0.p_2.Q(
                    -1419077754,
                    changed,
                    -1,
                    "io.gallero.sdk.ui_v2.document.screen.crop.CroppingScreenView.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CroppingScreenView.kt:94)"
                )
            }
            val companion = e_2.a_5
            composer.V(5004770)
            val labelChanged = composer.U(label)
            val label2 = label
            var semanticsBlock = composer.g()
            // Rebuilt only when the label changes, so the semantics modifier stays equal across
            // recompositions.
            if (labelChanged || semanticsBlock == m_2.a.a()) {
                semanticsBlock = l_2 { semantics ->
                    labelSemantics(semantics as w_2, label2)
                }
                composer.K(semanticsBlock)
            }
            composer.J()
            val layerModifier = b_2.c(
                y1.m_2.d(
                    companion,
                    false,
                    semanticsBlock as l_2,
                    1,
                    null
                ), 0.0f, 0.0f, 1 - (alpha.value as Number).toFloat(), 0.0f,
                0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0L, null, false, null, 0L, 0L, 0, 131067, null
            )
            val viewModel = viewModel
            composer.V(5004770)
            val viewModelChanged = composer.l(viewModel)
            var onClick = composer.g()
            // The click handler is remembered per viewModel instance.
            if (viewModelChanged || onClick == m_2.a.a()) {
                onClick = ApplyCropFunction(viewModel)
                composer.K(onClick)
            }
            composer.J()
            P_2.a(
                onClick as a_2,
                layerModifier,
                !isTransformingCrop,
                null,
                c_2.d(
                    -875082206,
                    true,
                    ConfirmIconContent(this.viewModel),
                    composer,
                    54
                ),
                composer,
                24576,
                8
            )
            if (G0.p_2.H()) {
                G0.p_2.P()
            }
        }
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        content(o as m_2, (o1 as Number).toInt())
        return D_2.a
    }
}

/**
 * Sets the content description and the button role on the node.
 */
private fun labelSemantics(semantics: w_2, label: String): D_2 {
    t_2.Z(semantics, label)
    t_2.h0(semantics, g_2.b.a())
    return D_2.a
}

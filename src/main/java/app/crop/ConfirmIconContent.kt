package app.crop

import A0.a_2

import B0.b_2

import G0.m_2

import N7.D_2

import z0.Q_2

/**
 * Confirm checkmark icon, tinted with the confirm button's foreground color. The empty description
 * leaves labelling to the parent semantics.
 */
class ConfirmIconContent(private val viewModel: CroppingViewModel) : b8.p_2 {
    fun content(composer: m_2, changed: Int) {
        if ((changed and 3) == 2 && composer.s()) {
            composer.B()
        } else {
            if (G0.p_2.H()) {
                G0.p_2.Q(
                    -875082206,
                    changed,
                    -1,
                    "io.gallero.sdk.ui_v2.document.screen.crop.CroppingScreenView.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CroppingScreenView.kt:102)"
                )
            }
            Q_2.b(
                b_2.a(a_2.a_3.a),
                "",
                null,
                viewModel.configuration.topBarConfirmButton.foreground.color.colorOrPalette_WaAFU9c(composer, 0),
                composer,
                48,
                4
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

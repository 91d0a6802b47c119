package app.crop

import G0.m_2

import w1.c_2

/**
 * Supplies the crop screen's top-bar icon painter as a composable lambda.
 */
object TopBarIcon : b8.p_2 {
    fun painter(composer: m_2, changed: Int): e1.d_2 {
        composer.V(1758288227)
        if (G0.p_2.H()) {
            G0.p_2.Q(
                1758288227,
                changed,
                -1,
                "io.gallero.sdk.ui_v2.document.screen.crop.CroppingScreenView.<anonymous>.<anonymous> (CroppingScreenView.kt:72)"
            )
        }
        val icon = c_2.c(v6.d_2.c, composer, 0)
        if (G0.p_2.H()) {
            G0.p_2.P()
        }
        composer.J()
        return icon
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        return painter(o as m_2, (o1 as Number).toInt())
    }
}

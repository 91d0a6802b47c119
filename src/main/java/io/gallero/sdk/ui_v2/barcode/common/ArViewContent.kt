package io.gallero.sdk.ui_v2.barcode.common

import G0.m_2
import M1.d_2
import N7.D_2
import b8.p_2
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import p8.w_2

/**
 * Composable lambda for the AR overlay; it draws only when singleMode is true.
 */
class ArViewContent(
    private val singleMode: Boolean,
    private val model: BaseBarcodeViewModel,
    private val flow: w_2,
    private val configuration: BarcodeScannerScreenConfiguration,
    private val density: d_2,
) : p_2 {

    override fun invoke(o: Any?, o1: Any?): Any? {
        renderArView(o as m_2, (o1 as Number).toInt())
        return D_2.a
    }

    fun renderArView(composer: m_2, changed: Int) {
        if (changed and 3 != 2 || !composer.s()) {
           if (G0.p_2.H()) {
               G0.p_2.Q(
                   -1592556320,
                   changed,
                   -1,
                   "io.gallero.sdk.ui_v2.barcode.common.BarcodeScannerViewInternal.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BarcodeScannerViewInternal.kt:226)"
               )
           }
            // With singleMode false, nothing is drawn, but trace markers still stay balanced.
            if (singleMode) {
                when (model) {
                    is SingleScanningUseCaseViewModel, is MultipleScanningUseCaseViewModel -> {
                        composer.V(-1636235076)
                        // The 384 flag reports the configuration argument as stable and unchanged
                        // to the callee.
                        BarcodeScannerContentKt.DefaultArView(flow, model, configuration, density, composer, 384)
                        composer.J()
                    }

                    is FindAndPickUseCaseViewModel -> {
                        composer.V(-1635736968)
                        BarcodeScannerContentKt.FindAndPickArView(flow, model, configuration, density, composer, 384)
                        composer.J()
                    }

                    else -> {
                        // An empty group keeps group structure consistent for other view model
                        // types.
                        composer.V(-1635285918)
                        composer.J()
                    }
                }
            }
            if (G0.p_2.H()) {
                G0.p_2.P()
            }
        } else {
            composer.B()
        }
    }
}

package io.gallero.sdk.ui_v2.barcode.common

import G0.h1_2
import G0.m_2
import G0.p_2
import N7.D_2
import androidx.compose.foundation.layout.g_2
import androidx.compose.ui.e_2
import b8.a_2
import b8.l_2
import b8.q_2
import app.casting.f_2
import io.gallero.sdk.ui_v2.barcode.components.FindAndPickBottomSheetKt
import io.gallero.sdk.ui_v2.barcode.components.MultipleBarcodesBottomSheetKt
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeUseCase
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import m0.n_2
import m8.O_2
import app.button.i_2

/**
 * Composable lambda body for the bottom sheet; it picks a sheet by the runtime type of model and
 * draws nothing for other view models.
 */
class BottomSheetScaffoldContent(
    private val model: BaseBarcodeViewModel,
    private val useCase: BarcodeUseCase?,
    private val scope: O_2,
    private val sheetState: i_2
) : q_2 {
    /**
     * Untyped entry point: p1 is the scaffold scope, p2 the composer and p3 the changed bitmask,
     * so callers must pass them in that order.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        renderBottomSheet(p1 as n_2, p2 as m_2, (p3 as Number).toInt())
        return D_2.a
    }

    @Suppress("UNCHECKED_CAST")
    fun renderBottomSheet(galleroScaffold: n_2, composer: m_2, changed: Int) {
        var dirty = changed
        // When the caller's bits 1-2 for the scaffold are unset, they are derived here: 0x4 if the
        // composer reports the scaffold as changed, 0x2 otherwise.
        if (changed and 0x6 == 0) {
            dirty = dirty or if (composer.U(galleroScaffold)) 0x4 else 0x2
        }
        // Skipping is only allowed when the scaffold bits say unchanged (0x2) and the 0x1 bit is
        // clear, i.e. dirty and 0x13 equals 0x12, and the composer permits skipping.
        if (dirty and 0x13 == 0x12 && composer.s()) {
            composer.B()
        } else {
            // Trace markers are only emitted while tracing is enabled; the Q call must be paired
            // with the P call at the end.
            if (p_2.H()) {
                p_2.Q(
                    1216054377,
                    dirty,
                    -1,
                    "io.gallero.sdk.ui_v2.barcode.common.BarcodeScannerViewInternal.<anonymous>.<anonymous>.<anonymous> (BarcodeScannerViewInternal.kt:347)"
                )
            }
            // Each branch opens its own group with a distinct key, so switching view model types
            // never reuses the other branch's remembered slots.
            when (model) {
                is MultipleScanningUseCaseViewModel -> {
                    composer.V(-573047193)
                    // Both sheets get the same modifier built from the scaffold scope with weight
                    // 1.0f, so the sheet takes the remaining space.
                    val modifier = n_2.b(galleroScaffold, g_2.h(e_2.a_5, 0f, 1, null), 1.0f, false, 2, null)
                    // UseCase
                    val mode = useCase as MultipleScanningMode
                    // Each flow is collected as state here, so a new emission recomposes this
                    // sheet.
                    val barcodes = h1_2.b(model.barcodes, null, composer, 0, 1).value as List<Nothing>
                    val count = (h1_2.b(model.count, null, composer, 0, 1).value as Number).toInt()
                    val isLoading = h1_2.b(model.isLoading, null, composer, 0, 1).value as Boolean
                    val submitClickEnabled = h1_2.b(model.submitEnabled, null, composer, 0, 1).value as Boolean

                    // Command
                    composer.V(5004770)
                    // Each click handler is remembered in the composition and only rebuilt when
                    // model changes, so the sheet sees a stable lambda across recompositions.
                    val clearClickChanged = composer.l(model)
                    var clearClickRef = composer.g()
                    // A new handler is also created on first composition, when the slot still
                    // holds the empty marker.
                    if (clearClickChanged || clearClickRef === m_2.a.a()) {
                        clearClickRef = MultipleClearClickRef(model)
                        composer.K(clearClickRef)
                    }
                    val clearClick = clearClickRef as f_2
                    composer.J()

                    composer.V(5004770)
                    val submitClickChanged = composer.l(model)
                    var submitClickRef = composer.g()
                    if (submitClickChanged || submitClickRef === m_2.a.a()) {
                        submitClickRef = MultipleSubmitClickRef(model)
                        composer.K(submitClickRef)
                    }
                    val submitClick = submitClickRef as f_2
                    composer.J()

                    // ItemCommand
                    composer.V(5004770)
                    val itemDeleteChanged = composer.l(model)
                    var itemDeleteRef = composer.g()
                    if (itemDeleteChanged || itemDeleteRef === m_2.a.a()) {
                        itemDeleteRef = MultipleItemDeleteRef(model)
                        composer.K(itemDeleteRef)
                    }
                    val itemDeleteClick = itemDeleteRef as f_2
                    composer.J()

                    composer.V(5004770)
                    val counterPlusChanged = composer.l(model)
                    var counterPlusRef = composer.g()
                    if (counterPlusChanged || counterPlusRef === m_2.a.a()) {
                        counterPlusRef = MultipleCounterPlusRef(model)
                        composer.K(counterPlusRef)
                    }
                    val counterPlusClick = counterPlusRef as f_2
                    composer.J()

                    composer.V(5004770)
                    val counterMinusChanged = composer.l(model)
                    var counterMinusRef = composer.g()
                    if (counterMinusChanged || counterMinusRef === m_2.a.a()) {
                        counterMinusRef = MultipleCounterMinusRef(model)
                        composer.K(counterMinusRef)
                    }
                    val counterMinusClick = counterMinusRef as f_2
                    composer.J()

                    composer.V(5004770)
                    val counterManualChanged = composer.l(model)
                    var counterManualRef = composer.g()
                    if (counterManualChanged || counterManualRef === m_2.a.a()) {
                        counterManualRef = MultipleCounterManualRef(model)
                        composer.K(counterManualRef)
                    }
                    val counterChangeListener = counterManualRef as f_2
                    composer.J()

                    // This callback depends on scope and sheetState, not on model, so it is keyed
                    // on those two instead.
                    composer.V(-1633490746)
                    val didTapSubmitChanged = composer.l(scope) or composer.U(sheetState)
                    var didTapSubmitRef = composer.g()
                    if (didTapSubmitChanged || didTapSubmitRef === m_2.a.a()) {
                        // The handler launches a coroutine and returns immediately; the sheet
                        // animation runs outside the composition.
                        didTapSubmitRef = a_2 { launchMultipleSubmit(scope, sheetState) }
                        composer.K(didTapSubmitRef)
                    }
                    val didTapSubmit = didTapSubmitRef as a_2
                    composer.J()

                    // The trailing zeros are the default-parameter and changed masks, so every
                    // argument is treated as uncertain and compared.
                    MultipleBarcodesBottomSheetKt.MultipleBarcodesBottomSheet(
                        modifier,
                        mode,
                        barcodes,
                        count,
                        isLoading,
                        submitClickEnabled,
                        didTapSubmit,
                        clearClick as a_2,
                        submitClick as a_2,
                        itemDeleteClick as l_2,
                        counterMinusClick as l_2,
                        counterPlusClick as l_2,
                        counterChangeListener as l_2,
                        composer,
                        0,
                        0,
                        0
                    )
                    composer.J()
                }

                is FindAndPickUseCaseViewModel -> {
                    composer.V(-571760011)
                    val modifier = n_2.b(galleroScaffold, g_2.h(e_2.a_5, 0f, 1, null), 1.0f, false, 2, null)
                    // UseCase
                    val mode = useCase as FindAndPickScanningMode
                    // Unlike the multiple-scanning branch, these states are passed unread, so the
                    // sheet reads their values itself and recomposition stays inside it.
                    val barcodes = h1_2.b(model.barcodes, null, composer, 0, 1)
                    val count = h1_2.b(model.count, null, composer, 0, 1)
                    val isSubmitButtonEnabled = h1_2.b(model.submitButtonEnabled, null, composer, 0, 1)

                    // Command
                    composer.V(5004770)
                    val clearClickChanged = composer.l(model)
                    var clearClickRef = composer.g()
                    if (clearClickChanged || clearClickRef === m_2.a.a()) {
                        clearClickRef = FindPickResetClickRef(model)
                        composer.K(clearClickRef)
                    }
                    val clearClick = clearClickRef as f_2
                    composer.J()

                    // requestedCount is collected between the remembered handlers; moving it
                    // changes slot order, which is fine only because the whole branch recompiles
                    // together.
                    val requestedCount = h1_2.b(model.requestedCount, null, composer, 0, 1)

                    composer.V(5004770)
                    val submitClickChanged = composer.l(model)
                    var submitClickRef = composer.g()
                    if (submitClickChanged || submitClickRef === m_2.a.a()) {
                        submitClickRef = FindPickSubmitClickRef(model)
                        composer.K(submitClickRef)
                    }
                    val submitClick = submitClickRef as f_2
                    composer.J()

                    // ItemCommand
                    composer.V(5004770)
                    val itemResetChanged = composer.l(model)
                    var itemResetRef = composer.g()
                    if (itemResetChanged || itemResetRef === m_2.a.a()) {
                        itemResetRef = FindPickItemResetRef(model)
                        composer.K(itemResetRef)
                    }
                    val itemDeleteClick = itemResetRef as f_2
                    composer.J()

                    composer.V(5004770)
                    val counterPlusChanged = composer.l(model)
                    var counterPlusRef = composer.g()
                    if (counterPlusChanged || counterPlusRef === m_2.a.a()) {
                        counterPlusRef = FindPickCounterPlusRef(model)
                        composer.K(counterPlusRef)
                    }
                    val counterPlusClick = counterPlusRef as f_2
                    composer.J()

                    composer.V(5004770)
                    val counterMinusChanged = composer.l(model)
                    var counterMinusRef = composer.g()
                    if (counterMinusChanged || counterMinusRef === m_2.a.a()) {
                        counterMinusRef = FindPickCounterMinusRef(model)
                        composer.K(counterMinusRef)
                    }
                    val counterMinusClick = counterMinusRef as f_2
                    composer.J()

                    composer.V(5004770)
                    val counterManualChanged = composer.l(model)
                    var counterManualRef = composer.g()
                    if (counterManualChanged || counterManualRef === m_2.a.a()) {
                        counterManualRef = FindPickCounterManualRef(model)
                        composer.K(counterManualRef)
                    }
                    val counterChangeListener = counterManualRef as f_2
                    composer.J()

                    // These casts only retype the remembered objects; no new instances are
                    // created.
                    val clearAction = clearClick as a_2
                    val submitAction = submitClick as a_2

                    composer.V(-1633490746)
                    val didTapSubmitChanged = composer.l(scope) or composer.U(sheetState)
                    var didTapSubmitRef = composer.g()
                    if (didTapSubmitChanged || didTapSubmitRef === m_2.a.a()) {
                        didTapSubmitRef = a_2 { launchFindAndPickSubmit(scope, sheetState) }
                        composer.K(didTapSubmitRef)
                    }
                    val didTapSubmit = didTapSubmitRef as a_2
                    composer.J()

                    FindAndPickBottomSheetKt.FindAndPickBottomSheet(
                        modifier,
                        mode,
                        barcodes,
                        count,
                        isSubmitButtonEnabled,
                        requestedCount,
                        clearAction,
                        submitAction,
                        didTapSubmit,
                        itemDeleteClick as l_2,
                        counterMinusClick as l_2,
                        counterPlusClick as l_2,
                        counterChangeListener as l_2,
                        composer,
                        0,
                        0,
                        0
                    )
                    composer.J()
                }

                else -> {
                    // An empty group still keeps group structure consistent when the view model
                    // matches neither sheet.
                    composer.V(-570548934)
                    composer.J()
                }
            }
            if (p_2.H()) {
                p_2.P()
            }
        }
    }

    companion object {

        /** Launches the find-and-pick sheet coroutine in [scope]. */
        private fun launchFindAndPickSubmit(scope: O_2, sheetState: i_2): D_2 {
            // The trailing 3 masks the context and start arguments, so the launch uses the scope's
            // context and the default start.
            m8.i_2.d(scope, null, null, FindAndPickSheetStateAction(sheetState, null), 3, null)
            return D_2.a
        }

        /** Launches the multiple-scanning sheet coroutine in [scope]. */
        private fun launchMultipleSubmit(scope: O_2, sheetState: i_2): D_2 {
            m8.i_2.d(scope, null, null, MultipleSheetStateAction(sheetState, null), 3, null)
            return D_2.a
        }
    }
}

package io.gallero.sdk.ui_v2.barcode.common

import app.button.i_2

/**
 * Calls d() on the sheet state when h() holds, otherwise c().
 */
suspend fun scanStateCollector(sheetState: i_2) {
    // Toggles the sheet: d() runs when h() holds, otherwise c().
    if (sheetState.h()) {
        sheetState.d()
    } else {
        sheetState.c()
    }
}

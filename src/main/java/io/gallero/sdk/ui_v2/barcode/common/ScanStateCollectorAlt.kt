package io.gallero.sdk.ui_v2.barcode.common

import app.button.i_2

/**
 * Calls d() on the sheet state when h() holds, otherwise c().
 */
suspend fun scanStateCollectorAlt(sheetState: i_2) {
    // Same toggle as scanStateCollector: d() when h() holds, otherwise c().
    if (sheetState.h()) {
        sheetState.d()
    } else {
        sheetState.c()
    }
}

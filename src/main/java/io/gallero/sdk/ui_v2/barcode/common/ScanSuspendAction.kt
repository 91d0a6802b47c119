/*
 * Suspending function object that expands its bottom sheet and does nothing with the scope it is
 * passed.
 */
package io.gallero.sdk.ui_v2.barcode.common

import kotlinx.coroutines.CoroutineScope
import app.button.BottomSheetState

internal class ScanSuspendAction(private val bottomSheetState: BottomSheetState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        bottomSheetState.expand()
    }
}

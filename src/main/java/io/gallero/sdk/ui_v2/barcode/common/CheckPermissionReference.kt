package io.gallero.sdk.ui_v2.barcode.common

import kotlinx.coroutines.CoroutineScope

/**
 * Adapts a plain scope callback into a suspend call taking the scope.
 */
internal class CheckPermissionReference(
    private val receiver: (CoroutineScope) -> Unit
) {
    /**
     * Completes when the callback returns for the given scope.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        receiver(scope)
    }
}

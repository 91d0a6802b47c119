/*
 * Exposes the current camera permission state as a single-value flow.
 */
package io.gallero.sdk.ui.view.interactor

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

class CheckCameraPermissionUseCase(
    private val context: Context
) {

    /**
     * The check runs when the flow is collected, not when this method is called, so each
     * collection re-reads the grant and emits one Boolean.
     */
    fun checkCameraPermission(): Flow<Boolean> = flow {
        emit(
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        )
    }.take(1)

}

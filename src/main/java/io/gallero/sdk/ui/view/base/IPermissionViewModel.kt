/*
 * Contract for a view model that publishes camera permission state as a Boolean SharedFlow and
 * takes permission calls.
 */
package io.gallero.sdk.ui.view.base

import io.gallero.sdk.ui.utils.Event
import kotlinx.coroutines.flow.SharedFlow

interface IPermissionViewModel {

    val cameraPermissionGranted: SharedFlow<Boolean>

    fun cameraPermissionChanged()

    fun checkPermission()

    fun onActivateCameraPermission()

}

/*
 * Four camera permission steps; only init receives the activity, and the other three take no
 * arguments.
 */
package io.gallero.sdk.ui.view.base

import android.app.Activity

/** The camera permission steps of a screen; PermissionAwareDelegate does them for the activity. */
interface PermissionAware {
    fun init(activity: Activity)

    fun tryAskCameraPermission()

    fun activateCameraPermission()

    fun openPermissionSettings()
}

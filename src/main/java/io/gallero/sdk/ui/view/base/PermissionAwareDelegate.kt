/*
 * Requests the camera permission and opens the app's system settings page for a bound activity;
 * init must be called first because every other method reads the lateinit activity.
 */
package io.gallero.sdk.ui.view.base

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat

class PermissionAwareDelegate : PermissionAware {

    private lateinit var activity: Activity

    override fun init(activity: Activity) {
        this.activity = activity
    }

    override fun tryAskCameraPermission() {
        // The rationale flag is false both before the first request and after the user blocks
        // further prompts, so only in those cases is the system dialog requested.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            requestCameraPermission()
        }
    }

    override fun activateCameraPermission() {
        // A true rationale means a request can still show a dialog; otherwise the app settings
        // page is the remaining route.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            requestCameraPermission()
        } else {
            openPermissionSettings()
        }
    }


    override fun openPermissionSettings() {
        // Builds a package-scheme URI from this app's package name so the details page opens for
        // this app.
        val uri: Uri = Uri.fromParts(PACKAGE_SCHEME_NAME, activity.packageName, null)

        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }

    private fun requestCameraPermission() {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), 2726)
    }


    companion object {
        private const val PACKAGE_SCHEME_NAME = "package"
    }
}

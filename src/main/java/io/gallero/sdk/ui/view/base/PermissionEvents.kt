/*
 * Two singleton events: ask for the camera permission, or show its settings.
 */
package io.gallero.sdk.ui.view.base

import io.gallero.sdk.ui.utils.Event

sealed class PermissionEvents : Event {

    object RequestCameraPermission : PermissionEvents()

    object ShowCameraPermissionSetting : PermissionEvents()

}

/*
 * Converts SDK camera, geometry, orientation and zoom types to and from their Json configuration
 * forms. Enum constants map to same-named constants in both directions, so values round-trip
 * unchanged. The one asymmetric case is orientation: a null OrientationMode is written as NONE,
 * and NONE reads back as null.
 */
package io.gallero.sdk.ui.configuration.json

import camera.preview.CameraModule
import camera.preview.CameraPreviewMode
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui.view.base.configuration.OrientationMode

/**
 * Each when here has no else branch, so adding a constant to either enum stops compilation until
 * the mapping is extended.
 */
internal fun CameraModule.toJson(): JsonCameraModule = when(this) {
    CameraModule.FRONT -> JsonCameraModule.FRONT
    CameraModule.BACK -> JsonCameraModule.BACK
    CameraModule.BACK_WIDEST -> JsonCameraModule.BACK_WIDEST
}

internal fun AspectRatio.toJsonV1() = JsonAspectRatio(width = this.width, height = this.height)

internal fun JsonCameraModule.toSdk(): CameraModule = when(this) {
    JsonCameraModule.FRONT -> CameraModule.FRONT
    JsonCameraModule.BACK_WIDEST -> CameraModule.BACK_WIDEST
    JsonCameraModule.BACK -> CameraModule.BACK
}

internal fun OrientationMode?.toJson(): JsonOrientationLockMode = when(this) {
    null -> JsonOrientationLockMode.NONE
    OrientationMode.PORTRAIT -> JsonOrientationLockMode.PORTRAIT
    OrientationMode.LANDSCAPE -> JsonOrientationLockMode.LANDSCAPE
}

internal fun JsonAspectRatio.toSdk() = AspectRatio(width = this.width, height = this.height)

internal fun JsonOrientationLockMode.toSdk(): OrientationMode? = when(this) {
    JsonOrientationLockMode.NONE -> null
    JsonOrientationLockMode.PORTRAIT -> OrientationMode.PORTRAIT
    JsonOrientationLockMode.LANDSCAPE -> OrientationMode.LANDSCAPE
}

internal fun CameraPreviewMode.toJson() = when(this) {
    CameraPreviewMode.FILL_IN -> JsonCameraPreviewMode.FILL_IN
    CameraPreviewMode.FIT_IN -> JsonCameraPreviewMode.FIT_IN
}

internal fun JsonCameraPreviewMode.toSdk() = when(this) {
    JsonCameraPreviewMode.FILL_IN -> CameraPreviewMode.FILL_IN
    JsonCameraPreviewMode.FIT_IN -> CameraPreviewMode.FIT_IN
}

/**
 * Float widens to Double exactly, so toSdk restores the same ratios: 1.5f becomes 1.5 and then
 * 1.5f again.
 */
internal fun ZoomRange.toJson() = JsonZoomRange(minZoomRatio.toDouble(), maxZoomRatio.toDouble())

/**
 * A null minZoom or maxZoom throws NullPointerException here.
 */
internal fun JsonZoomRange.toSdk() = ZoomRange(minZoom!!.toFloat(), maxZoom!!.toFloat())

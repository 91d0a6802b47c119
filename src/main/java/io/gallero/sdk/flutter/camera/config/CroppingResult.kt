/*
 * Pairs a cropping polygon of points with an integer image rotation.
 */
package io.gallero.sdk.flutter.camera.config

import android.graphics.PointF

class CroppingResult(
    val polygon: List<PointF>,
    val imageRotation: Int
)

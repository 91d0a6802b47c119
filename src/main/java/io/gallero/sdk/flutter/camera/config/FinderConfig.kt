/*
 * Describes the finder overlay's aspect ratio, insets, colors as strings and line width. Every
 * field is a nullable var that starts as null.
 */
package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep

import io.gallero.sdk.geometry.AspectRatio

@Keep
class FinderConfig {

    var finderAspectRatio: AspectRatio? = null
    var finderBackgroundColor: String? = null
    var finderInsets: Inset? = null
    var finderLineColor: String? = null
    var finderLineWidth: Float? = null

}

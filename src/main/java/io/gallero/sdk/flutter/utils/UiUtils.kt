/*
 * Converts between dp and px by scaling with the display density; e.g. density 2 maps 10dp to
 * 20px.
 */
package io.gallero.sdk.flutter.utils

import android.content.Context

internal fun convertDpToPx(
    context: Context,
    dp: Float
): Float = dp * context.resources.displayMetrics.density

internal fun convertPxToDp(
    context: Context,
    px: Int
): Float = px / context.resources.displayMetrics.density

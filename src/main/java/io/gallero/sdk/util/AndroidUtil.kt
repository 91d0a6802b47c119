package io.gallero.sdk.util

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

fun Activity.applyEdgeToEdge(rootView: View) {
    // Moves the view out from under the system bars by turning their insets into margins.
    ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, windowInsets ->
        val insets = windowInsets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars())
        // The cast throws ClassCastException if the view's parent supplies layout params without
        // margins.
        val mlp = view.layoutParams as ViewGroup.MarginLayoutParams
        mlp.topMargin = insets.top
        mlp.bottomMargin = insets.bottom
        mlp.leftMargin = insets.left
        mlp.rightMargin = insets.right
        view.layoutParams = mlp
        // Consuming the insets stops them reaching child views, so children never add their own
        // padding for the bars.
        WindowInsetsCompat.CONSUMED
    }
}

/*
 * Extension functions that take another view's height as the top or bottom safe-area inset of a
 * FinderOverlayView or an IFinderViewController. If the view is already laid out and no layout is
 * pending, the inset is set at once. Otherwise a one-shot layout listener waits for the next
 * layout pass, removes itself, then reads the size. For bottom views inside a CoordinatorLayout
 * with a BottomSheetBehavior, the sheet's peek height is used instead of the full height.
 */
@file:JvmName("FinderOverlayViewKt")

package io.gallero.sdk.ui.camera

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.gallero.sdk.ui.IFinderViewController

/**
 * Sets the inset of the bottom view.
 * Use the height of the view as the bottom inset.
 */
@Suppress("unused")
fun FinderOverlayView.setViewAsBottomSafeArea(view: View) {
    // A pending layout request means the current height may be stale, so isLaidOut alone is not
    // enough.
    if (view.isLaidOut && !view.isLayoutRequested) {
        val layoutParams = view.layoutParams
        // peekHeight is the visible height of a collapsed bottom sheet; other views use their
        // laid-out height.
        val height = if (layoutParams is CoordinatorLayout.LayoutParams
            && layoutParams.behavior is BottomSheetBehavior<*>
        ) {
            (layoutParams.behavior as BottomSheetBehavior<View>).peekHeight
        } else {
            view.height
        }
        setSafeAreaInset(bottom = height)
    } else {
        // The listener fires on the next layout of the view, after its height is known.
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                // The listener removes itself first, so the inset is taken once and later size
                // changes of the view are not followed.
                v.removeOnLayoutChangeListener(this)
                val layoutParams = v.layoutParams
                val height = if (layoutParams is CoordinatorLayout.LayoutParams
                    && layoutParams.behavior is BottomSheetBehavior<*>
                ) {
                    (layoutParams.behavior as BottomSheetBehavior<View>).peekHeight
                } else {
                    v.height
                }
                setSafeAreaInset(bottom = height)
            }
        })
    }
}

/**
 * Sets the inset of the top view.
 * Use the height of the view as the top inset.
 */
@Suppress("unused")
fun FinderOverlayView.setViewAsTopSafeArea(view: View) {
    // The top variant has no bottom-sheet case and always uses the view height.
    if (view.isLaidOut && !view.isLayoutRequested) {
        setSafeAreaInset(top = view.height)
    } else {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                v.removeOnLayoutChangeListener(this)
                setSafeAreaInset(top = v.height)
            }
        })
    }
}

/**
 * Sets the inset of the top view.
 * Use the height of the view as the top inset.
 */
@Suppress("unused")
fun IFinderViewController.setViewAsTopSafeArea(view: View) {
    // Same flow as the FinderOverlayView version, but it calls the controller's setSafeAreaInset.
    if (view.isLaidOut && !view.isLayoutRequested) {
        setSafeAreaInset(top = view.height)
    } else {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                v.removeOnLayoutChangeListener(this)
                setSafeAreaInset(top = v.height)
            }
        })
    }
}

/**
 * Sets the inset of the bottom view.
 * Use the height of the view as the bottom inset.
 */
@Suppress("unused")
fun IFinderViewController.setViewAsBottomSafeArea(view: View) {
    // Same flow as the FinderOverlayView bottom variant, including the peek-height case for bottom
    // sheets.
    if (view.isLaidOut && !view.isLayoutRequested) {
        val layoutParams = view.layoutParams
        val height = if (layoutParams is CoordinatorLayout.LayoutParams
            && layoutParams.behavior is BottomSheetBehavior<*>
        ) {
            (layoutParams.behavior as BottomSheetBehavior<View>).peekHeight
        } else {
            view.height
        }
        setSafeAreaInset(bottom = height)
    } else {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                // The listener is removed before reading layoutParams, so it runs only once.
                v.removeOnLayoutChangeListener(this)
                val layoutParams = v.layoutParams
                val height = if (layoutParams is CoordinatorLayout.LayoutParams
                    && layoutParams.behavior is BottomSheetBehavior<*>
                ) {
                    (layoutParams.behavior as BottomSheetBehavior<View>).peekHeight
                } else {
                    v.height
                }
                setSafeAreaInset(bottom = height)
            }
        })
    }
}

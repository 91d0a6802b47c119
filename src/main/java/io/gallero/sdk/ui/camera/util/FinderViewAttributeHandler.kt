/*
 * Exposes one read-only Int, the view id the finder lookup uses.
 */
package io.gallero.sdk.ui.camera.util

/** A camera view that finds its finder view by the id given in its layout attributes. */
interface FinderViewAttributeHandler {
    val finderViewId: Int
}

package io.gallero.sdk.ui

/** The finder of a classic scanner view as seen by its screens: the areas the finder keeps clear of. */
interface IFinderViewController {
    /** Areas covered by other views, in px; a null side keeps its current inset. */
    fun setSafeAreaInset(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null)
}

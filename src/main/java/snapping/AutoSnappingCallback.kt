package snapping

/**
 * Intercepts the auto-snapping cycle of an [autosnapping.AutoSnappingController]: told just before
 * the controller takes a picture.
 */
interface AutoSnappingCallback {

    /**
     * @return `true` when the caller takes over this snap: the controller then takes no picture.
     */
    fun onAutoSnapping(): Boolean
}

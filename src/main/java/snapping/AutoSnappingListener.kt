/*
 * Only onAutoSnappingIn carries data: the countdown length in milliseconds.
 */
package snapping

/** Told of the auto-snapping countdown: started with its length, cancelled, or finished. */
interface AutoSnappingListener {
    fun onAutoSnappingIn(ms: Long)
    fun onAutoSnappingCanceled()
    fun onAutoSnappingFinished()
}

/*
 * moveThreshold is mutable and is read again on every sensor reading.
 */
package motion

/** Told by MoveCatcher when the device moved by more than [moveThreshold] (m/s², acceleration change). */
interface MoveListener {
    var moveThreshold: Float

    fun onSignificantMove()
}

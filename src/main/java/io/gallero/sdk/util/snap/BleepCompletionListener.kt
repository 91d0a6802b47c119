/*
 * Bridges MediaPlayer's completion callback to a suspended coroutine: onCompletion resumes the
 * stored continuation, and resuming it a second time would throw.
 */
package io.gallero.sdk.util.snap

import android.media.MediaPlayer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Resumes the coroutine waiting on a bleep once its player has finished. */
internal class BleepCompletionListener(private val continuation: Continuation<Unit>) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mediaPlayer: MediaPlayer) {
        continuation.resume(Unit)
    }
}

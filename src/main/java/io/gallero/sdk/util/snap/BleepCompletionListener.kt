package io.gallero.sdk.util.snap

import android.media.MediaPlayer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes the coroutine waiting in SoundControllerImpl.playBleepSound once the bleep has played
 * to its end.
 */
class BleepCompletionListener(private val continuation: Continuation<Unit>) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mediaPlayer: MediaPlayer?) {
        continuation.resume(Unit)
    }
}

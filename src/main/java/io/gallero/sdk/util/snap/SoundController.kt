package io.gallero.sdk.util.snap

import android.annotation.SuppressLint
import android.net.Uri
import androidx.annotation.RawRes

/**
 * Bleep and vibration feedback. The enable setters acquire or release their resources at once,
 * while setUp and release re-acquire and free them for whichever features are enabled.
 * playBleepSound may suspend until the bleep finishes.
 */
interface SoundController {
    /**
     * Set up controller by enabling sound or vibration features (depending on their configurations) by
     * acquiring corresponding system services or media files.
     */
    fun setUp()

    /**
     * Clean up controller by releasing sound or vibration features (depending on their configurations).
     */
    fun release()

    /**
     * Sets bleep sound resource by it's ID from application's resources (raw bleep resource file).
     * No need to call [setUp], [release] methods as this does it automatically.
     * @param resId raw bleep resource ID
     */
    fun setBleepResId(@RawRes resId: Int)

    /**
     * Sets bleep sound resource by it's [Uri].
     * No need to call [setUp], [release] methods as this does it automatically.
     * @param uri bleep resource [Uri]
     */
    fun setBleepUri(uri: Uri)

    /**
     * Enables/disables bleep sound.
     * @param enable true to enable, false to disable
     */
    fun setBleepEnabled(enable: Boolean)

    /**
     * Enables/disables vibration.
     * @param enable true to enable, false to disable
     */
    fun setVibrationEnabled(enable: Boolean)

    /**
     * Play bleep sound.
     */
    @SuppressLint("MissingPermission")
    suspend fun playBleepSound()
}

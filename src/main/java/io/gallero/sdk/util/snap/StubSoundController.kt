package io.gallero.sdk.util.snap

import android.net.Uri

/**
 * No-op implementation with no sound and no vibration. playBleepSound returns at once without
 * suspending.
 */
class StubSoundController : SoundController {

    override fun setUp() {
        // no op
    }

    override fun release() {
        // no op
    }

    override fun setBleepResId(resId: Int) {
        // no op
    }

    override fun setBleepUri(uri: Uri) {
        // no op
    }

    override fun setBleepEnabled(enable: Boolean) {
        // no op
    }

    override fun setVibrationEnabled(enable: Boolean) {
        // no op
    }

    override suspend fun playBleepSound() {
        // no op
    }
}

/*
 * Plays a short bleep through MediaPlayer and, optionally, a short vibration, behind the
 * SoundController interface. Lifecycle hooks build the enabled features on ON_START and drop them
 * on ON_STOP, while the enable setters build or release each feature on demand. The bleep source
 * is either a raw resource ID or a Uri, and only one is kept at a time; the Uri wins when set.
 * playBleepSound suspends the caller: it vibrates first, then rebuilds and starts the player,
 * handing the continuation to a completion listener, or resumes at once when no sound plays.
 */
package io.gallero.sdk.util.snap

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.annotation.RawRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.Continuation

class SoundControllerImpl private constructor(
    private val context: Context,
    private var bleepResId: Int? = R.raw.beep,
    private var bleepUri: Uri? = null
) : SoundController, LifecycleObserver {

    // --- BLEEPER ---

    private var bleepEnabled = false

    private var mediaPlayer: MediaPlayer? = null

    private fun bleepRelease() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * Throws when neither source is set. Otherwise it releases any earlier player so only one
     * MediaPlayer is held, then creates a new one, preferring bleepUri over bleepResId.
     */
    private fun doBleeperSetUp() {
        if (bleepUri == null && bleepResId == null)
            throw IllegalStateException("Bleep sound resource not set! Use one of constructors or setter methods to set bleep sound from app's resources or file' Uri.")
        bleepRelease()
        val uri = bleepUri
        // MediaPlayer.create returns null when it cannot prepare the source, so mediaPlayer may
        // still be null after this line.
        mediaPlayer = if (uri != null) MediaPlayer.create(context, uri) else MediaPlayer.create(context, bleepResId!!)
    }

    private var vibrationEnabled = false
    private var hasVibrationPermission = false

    private fun vibratorRelease() {
        vibrator = null
    }

    private var vibrator: Vibrator? = null
    /**
     * Held as Any so the field compiles below API O. It is only built and cast to VibrationEffect
     * on O and above, and vibratorRelease does not clear it.
     */
    private var vibrationEffect: Any? = null

    private fun doVibratorSetUp() {
        vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }

    /**
     * Only a grant is remembered, so a denied check is repeated on every play.
     */
    private fun ensureVibrationPermission(): Boolean {
        if (!hasVibrationPermission) {
            hasVibrationPermission = ContextCompat.checkSelfPermission(
                context, Manifest.permission.VIBRATE
            ) == PackageManager.PERMISSION_GRANTED
            if (!hasVibrationPermission)
                return false
        }
        return true
    }

    // --- PUBLIC METHODS ---

    constructor(context: Context) : this(context, R.raw.beep)

    constructor(context: Context, @RawRes bleepResId: Int) : this(context, bleepResId, null)

    constructor(context: Context, bleepUri: Uri) : this(context, null, bleepUri)

    /**
     * Rebuilds only features whose flag is set, so a disabled feature stays released after
     * ON_START.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun setUp() {
        if (bleepEnabled)
            doBleeperSetUp()
        if (vibrationEnabled)
            doVibratorSetUp()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun release() {
        bleepRelease()
        vibratorRelease()
    }

    /**
     * Builds the player right away, even while the bleep is disabled.
     */
    override fun setBleepResId(resId: Int) {
        bleepResId = resId
        bleepUri = null
        doBleeperSetUp()
    }

    override fun setBleepUri(uri: Uri) {
        bleepResId = null
        bleepUri = uri
        doBleeperSetUp()
    }

    /**
     * Example: going from false to true builds the player, true to true does nothing, and any call
     * with false releases it.
     */
    override fun setBleepEnabled(enable: Boolean) {
        if (bleepEnabled && enable) {
            // already set up
        } else if (!bleepEnabled && enable) {
            doBleeperSetUp()
        } else if (!enable) {
            bleepRelease()
        }
        bleepEnabled = enable
    }

    override fun setVibrationEnabled(enable: Boolean) {
        if (vibrationEnabled && enable) {
            // already set up
        } else if (!vibrationEnabled && enable) {
            doVibratorSetUp()
        } else if (!enable) {
            vibratorRelease()
        }
        vibrationEnabled = enable
    }

    @SuppressLint("MissingPermission")
    override suspend fun playBleepSound() {
        suspendCancellableCoroutine<Unit> { continuation ->
            if (vibrationEnabled && vibrator.let {
                    it != null && ensureVibrationPermission()
                }) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (vibrationEffect == null) {
                        // Q and above use the predefined click effect; O to P use a 100 ms
                        // one-shot at default amplitude.
                        vibrationEffect = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK)
                        } else {
                            VibrationEffect.createOneShot(vibrationDurationMs, VibrationEffect.DEFAULT_AMPLITUDE)
                        }
                    }
                    vibrator!!.vibrate(vibrationEffect as VibrationEffect, AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build())
                } else {
                    @Suppress("DEPRECATION")
                    vibrator!!.vibrate(vibrationDurationMs)
                }
            }
            if (bleepEnabled) {
                // The player is rebuilt on every play, so each bleep starts from a fresh instance.
                doBleeperSetUp()
                // If create failed and mediaPlayer is null, the elvis branch resumes right away so
                // the caller is not left suspended.
                mediaPlayer?.run {
                    setOnCompletionListener(BleepCompletionListener(
                        continuation as Continuation<Unit>
                    ))
                    start()
                } ?: continuation.resume(Unit) {
                    // no op
                }
            } else {
                continuation.resume(Unit) {
                    // no op
                }
            }
        }
    }

    companion object {
        /**
         * Length in milliseconds of the one-shot and legacy vibrations.
         */
        const val vibrationDurationMs: Long = 100
    }
}

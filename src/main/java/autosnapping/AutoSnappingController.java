/*
 * Subclasses pass each frame result to trySnap. runPredicates checks the enabled flag, the camera
 * state, any snap in flight, the shake check and the time since the first good result, and a pass
 * posts the snap Runnable to the main looper. isSnapping stays set from that post until a picture
 * or take-picture callback clears it through finishSnap, which also restarts the delay. A pause, a
 * disable, a failed shake check or a callback that takes over the snap all restart the delay too.
 * The shared flags are volatile or atomic because the posted Runnable reads them on the main
 * thread while any calling thread writes them.
 */
package autosnapping;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

import camera.preview.CameraStateListener;
import camera.preview.PictureCallback;
import io.gallero.sdk.camera.CaptureInfo;
import io.gallero.sdk.image.ImageRef;
import io.gallero.sdk.ui.camera.IGalleroCameraView;
import io.gallero.sdk.ui.view.interactor.ShakePauseController;
import snapping.AutoSnappingCallback;

/**
 * Base of the auto-snapping controllers (check, medical certificate, document data). Attached to a
 * camera view, it takes a picture through that view when a subclass hands it a good frame result
 * ({@link #trySnap}) and the predicates hold: the controller is enabled, the camera is resumed, no
 * snap is under way, the device is held still (with shake detection on), and good results have
 * kept coming for the delay the sensitivity sets (0.0: 3000 ms, 1.0: at once). A bad result resets
 * the predicates ({@link #resetPredicates}), so the delay starts over.
 *
 * @param <T> what a subclass hands to {@link #runPredicates} for one frame result.
 */
public class AutoSnappingController<T> {

    private static final long MAXIMUM_SNAP_DELAY_MS = 3000L;
    private static final float DEFAULT_SENSITIVITY = 0.66f;
    /** How long the device has to stay still after a significant move, with shake detection on. */
    private static final long STILL_AFTER_MOVE_MS = 300L;
    /**
     * Marks that no good result has arrived since the last reset. elapsedRealtime never returns a
     * negative value, so this cannot collide with a real time.
     */
    private static final long NO_GOOD_RESULT = -1L;

    /** True while the camera view's camera runs (its lifecycle is started). */
    protected final AtomicBoolean isResumed = new AtomicBoolean(false);

    private final IGalleroCameraView cameraView;
    /** Null when the camera view is no View (no context for the accelerometer). */
    private final ShakePauseController shakePauseController;
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /** Set from a posted snap until its picture arrives or is cancelled. */
    private final AtomicBoolean isSnapping = new AtomicBoolean(false);

    private volatile boolean enabled = true;
    private volatile boolean shakeDetectionEnabled = false;
    private volatile boolean forceAutofocusBeforeSnap = false;
    private volatile float sensitivity = DEFAULT_SENSITIVITY;
    private volatile long firstGoodResultAt = NO_GOOD_RESULT;
    private volatile AutoSnappingCallback autoSnappingCallback;

    private final Runnable snap = new Runnable() {
        @Override
        public void run() {
            // Enabled and resumed are checked again because either may change between posting and
            // running. An abandoned snap clears isSnapping so the next good result can post again,
            // but it leaves the delay running.
            if (!enabled || !isResumed.get()) {
                isSnapping.set(false);
                return;
            }
            AutoSnappingCallback callback = autoSnappingCallback;
            // A callback that returns true takes this snap over: the controller takes no picture.
            if (callback != null && callback.onAutoSnapping()) {
                finishSnap();
                return;
            }
            // isSnapping stays set until the picture callback or the take-picture callback calls
            // finishSnap.
            cameraView.takePicture(forceAutofocusBeforeSnap, true);
        }
    };

    public AutoSnappingController(IGalleroCameraView cameraView) {
        this.cameraView = cameraView;
        // The accelerometer needs a Context, which only a camera view that is a View provides;
        // with none, runPredicates skips the shake check.
        Context context = cameraView instanceof View ? ((View) cameraView).getContext() : null;
        shakePauseController = context != null ? new ShakePauseController(context) : null;
        if (shakePauseController != null) {
            // Starts off to match shakeDetectionEnabled, which defaults to false, until
            // setShakeDetectionEnabled turns it on.
            shakePauseController.setEnabled(false);
            shakePauseController.setDelayAfterMove(STILL_AFTER_MOVE_MS);
        }

        cameraView.addCameraStateCallback(new CameraStateListener() {
            @Override
            public void onResume() {
                isResumed.set(true);
                if (shakePauseController != null) shakePauseController.onResume();
            }

            @Override
            public void onPause() {
                isResumed.set(false);
                if (shakePauseController != null) shakePauseController.onPause();
                // Good results from before the pause do not count toward the delay after resuming.
                resetPredicates();
            }
        });
        cameraView.addPictureCallback(new PictureCallback() {
            @Override
            public void onPictureTaken(ImageRef image, CaptureInfo captureInfo) {
                finishSnap();
            }
        });
        // Both callbacks lead to finishSnap. Its getAndSet ensures only the first of them resets
        // the delay for a given snap.
        cameraView.addTakePictureCallback(this::finishSnap);
    }

    private void finishSnap() {
        if (isSnapping.getAndSet(false)) {
            resetPredicates();
        }
    }

    /**
     * Takes a picture (on the main thread) when {@link #runPredicates} holds for this frame result.
     */
    public void trySnap(T param) {
        // runPredicates already rejects calls while isSnapping is set, but only compareAndSet
        // stops two threads that both passed it from posting two snaps.
        if (runPredicates(param) && isSnapping.compareAndSet(false, true)) {
            mainThreadHandler.post(snap);
        }
    }

    /**
     * Whether a picture is to be taken now. Subclasses check their own result first and reset the
     * predicates on a bad one.
     */
    public boolean runPredicates(T param) {
        if (!enabled || !isResumed.get() || isSnapping.get()) {
            return false;
        }
        // A failing shake check restarts the delay, so the full wait counts from a later passing
        // check.
        if (shakePauseController != null && !shakePauseController.check()) {
            resetPredicates();
            return false;
        }
        long now = SystemClock.elapsedRealtime();
        // The first good result after a reset starts the clock. When the delay is zero, the same
        // call also returns true.
        if (firstGoodResultAt == NO_GOOD_RESULT) {
            firstGoodResultAt = now;
        }
        return now - firstGoodResultAt >= getSnapDelayMs();
    }

    /** Starts the sensitivity delay over. */
    public void resetPredicates() {
        firstGoodResultAt = NO_GOOD_RESULT;
    }

    private long getSnapDelayMs() {
        // The float result is truncated to long: the default 0.66 gives (1 - 0.66) * 3000 = 1020
        // ms of good results before a snap.
        return (long) ((1.0f - sensitivity) * MAXIMUM_SNAP_DELAY_MS);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Switches auto-snapping on or off; a disabled controller takes no picture. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            // A snap that is already posted is dropped by the Runnable's own enabled check.
            resetPredicates();
        }
    }

    public boolean isShakeDetectionEnabled() {
        return shakeDetectionEnabled;
    }

    /** With shake detection on, no picture is taken while the device moves. */
    public void setShakeDetectionEnabled(boolean shakeDetectionEnabled) {
        this.shakeDetectionEnabled = shakeDetectionEnabled;
        if (shakePauseController != null) {
            // Without a Context from the camera view there is no shake controller, so the flag is
            // stored but has no effect.
            shakePauseController.setEnabled(shakeDetectionEnabled);
        }
    }

    public float getSensitivity() {
        return sensitivity;
    }

    /**
     * Sets the sensitivity, clamped to 0.0..1.0: a higher value snaps sooner. 0.0 waits 3000 ms of
     * good results, 1.0 snaps on the first one.
     */
    public void setSensitivity(float sensitivity) {
        // Clamping keeps the delay within 0 to 3000 ms; for example, 1.5 becomes 1.0 and -0.2
        // becomes 0.0.
        this.sensitivity = Math.max(0.0f, Math.min(1.0f, sensitivity));
    }

    public boolean isForceAutofocusBeforeSnap() {
        return forceAutofocusBeforeSnap;
    }

    /** Whether the camera focuses before each automatic picture. */
    public void setForceAutofocusBeforeSnap(boolean forceAutofocusBeforeSnap) {
        this.forceAutofocusBeforeSnap = forceAutofocusBeforeSnap;
    }

    /** Sets the callback told before each automatic picture (null: none). */
    public void setAutoSnappingCallback(AutoSnappingCallback autoSnappingCallback) {
        // The callback is read when the snap Runnable runs, so a change reaches any snap that has
        // not run yet.
        this.autoSnappingCallback = autoSnappingCallback;
    }
}

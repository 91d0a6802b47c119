/*
 * Forwards lifecycle events to a CameraStateListener: ON_START resumes the listener, ON_STOP
 * pauses it, and ON_DESTROY unregisters this observer from the owner that sent the event.
 */
package io.gallero.sdk.ui.camera

import camera.preview.CameraStateListener

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * Observes the lifecycle and pauses/resumes the camera when appropriate.
 */
class CameraStateCallbackWrapper(val stateCallback: CameraStateListener) : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(lifecycleOwner: LifecycleOwner) {
        // Removing itself here means the destroyed owner no longer holds this observer or its
        // listener.
        lifecycleOwner.lifecycle.removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(lifecycleOwner: LifecycleOwner) {
        stateCallback.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop(lifecycleOwner: LifecycleOwner) {
        stateCallback.onPause()
    }
}

/*
 * Base fragment for RTU screens that forwards cancel and invalid-license requests to its host
 * activity and fetches a typed component from a host implementing HasComponent.
 */
package io.gallero.sdk.ui.view.base

import androidx.fragment.app.Fragment
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.di.HasComponent

abstract class BaseFragment : Fragment(), Cancelable, Licensable {

    lateinit var cameraUiSettings: CameraUiSettings

    /**
     * The generic cast is unchecked, so componentType.cast does the real type check and throws
     * ClassCastException when the host's component has another type.
     */
    @Suppress("UNCHECKED_CAST")
    fun <C> getSDKUIComponent(componentType: Class<C>): C = componentType.cast((activity as HasComponent<C>).getComponent())!!

    override fun cancel() {
        // requireActivity throws IllegalStateException when the fragment is not attached, before
        // the Cancelable check is reached.
        val hostActivity = requireActivity()
        if (hostActivity is Cancelable) {
            hostActivity.cancel()
        } else throw IllegalStateException("Activity hosting this fragment does not implement ${Cancelable::class.simpleName}!. Should be ${BaseActivity::class.simpleName} or it's descendant")
    }

    override fun cancelWithInvalidLicense() {
        val hostActivity = requireActivity()
        if (hostActivity is Licensable) {
            hostActivity.cancelWithInvalidLicense()
        } else throw IllegalStateException("Activity hosting this fragment does not implement ${Licensable::class.simpleName}!. Should be ${BaseActivity::class.simpleName} or it's descendant")
    }
}

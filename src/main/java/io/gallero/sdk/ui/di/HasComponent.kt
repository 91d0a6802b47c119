/*
 * Generic over the component type, so each screen returns its own component.
 */
package io.gallero.sdk.ui.di

/**
 * Implemented by the screens that hold a Dagger component, so that their fragments can reach it
 * (BaseFragment.getSDKUIComponent).
 */
interface HasComponent<C> {
    fun getComponent(): C
}

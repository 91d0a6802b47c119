/*
 * Injects FennoNexActivity with the check camera and permission view models, and because its
 * modules all take no arguments, the builder needs only SDKUIComponent.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.modules.CheckModule
import io.gallero.sdk.ui.di.modules.DispatchersModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.check.FennoNexActivity

@Component(modules = [CheckModule::class, ViewModelFactoryModule::class, PermissionsModule::class, DispatchersModule::class], dependencies = [SDKUIComponent::class])
interface FennoNexComponent {
    fun inject(activity: FennoNexActivity)
}

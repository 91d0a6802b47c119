/*
 * Injects VinScannerActivity with the VIN and permission view models, and since its modules take
 * no arguments, the builder needs only SDKUIComponent.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.di.modules.VinScannerModule
import io.gallero.sdk.ui.view.vin.VinScannerActivity

@Component(modules = [VinScannerModule::class, ViewModelFactoryModule::class, PermissionsModule::class], dependencies = [SDKUIComponent::class])
interface VinScannerComponent {
    fun inject(activity: VinScannerActivity)
}

/*
 * Injects HealthInsuranceCardScannerActivity with the card camera and permission view models; no
 * module takes arguments, so the builder needs only SDKUIComponent, and DispatchersModule is not
 * included.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.modules.HealthInsuranceCardCameraModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity

@Component(modules = [HealthInsuranceCardCameraModule::class, ViewModelFactoryModule::class, PermissionsModule::class], dependencies = [SDKUIComponent::class])
interface HealthInsuranceCardCameraComponent {
    fun inject(activity: HealthInsuranceCardScannerActivity)
}

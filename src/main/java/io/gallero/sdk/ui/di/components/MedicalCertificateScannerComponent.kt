/*
 * Injects MedicalCertificateScannerActivity with the permission view model and the certificate
 * camera view model, which takes its dispatchers from DispatchersModule, and the builder needs
 * only SDKUIComponent.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.modules.DispatchersModule
import io.gallero.sdk.ui.di.modules.MedicalCertificateCameraViewModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.mc.MedicalCertificateScannerActivity

@Component(modules = [MedicalCertificateCameraViewModule::class, ViewModelFactoryModule::class, PermissionsModule::class, DispatchersModule::class], dependencies = [SDKUIComponent::class])
interface MedicalCertificateScannerComponent {
    fun inject(activity: MedicalCertificateScannerActivity)
}

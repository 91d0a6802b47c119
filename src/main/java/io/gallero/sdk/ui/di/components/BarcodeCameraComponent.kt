/*
 * Injects BarcodeScannerActivity from SDKUIComponent and these modules, and because BarcodeModule
 * takes a session, the builder must be handed an instance of it.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.modules.BarcodeModule
import io.gallero.sdk.ui.di.modules.DispatchersModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity

@Component(modules = [BarcodeModule::class, ViewModelFactoryModule::class, PermissionsModule::class, DispatchersModule::class], dependencies = [SDKUIComponent::class])
interface BarcodeCameraComponent {
    fun inject(activity: BarcodeScannerActivity)
}

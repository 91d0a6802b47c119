/*
 * Injects DocumentScannerActivity, and because all four modules have no-argument constructors, the
 * builder needs only the SDKUIComponent it depends on.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.modules.DispatchersModule
import io.gallero.sdk.ui.di.modules.DocumentScannerModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.camera.DocumentScannerActivity

@Component(modules = [DocumentScannerModule::class, ViewModelFactoryModule::class, PermissionsModule::class, DispatchersModule::class], dependencies = [SDKUIComponent::class])
interface DocumentScannerComponent {
    fun inject(activity: DocumentScannerActivity)
}

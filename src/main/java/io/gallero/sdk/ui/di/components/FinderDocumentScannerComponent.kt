/*
 * Injects FinderDocumentScannerActivity, whose module builds the same
 * DocumentScannerCameraViewModel class as DocumentScannerComponent's, so the two screens differ in
 * their activity rather than their view model.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.modules.DispatchersModule
import io.gallero.sdk.ui.di.modules.FinderDocumentScannerModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity

@Component(modules = [FinderDocumentScannerModule::class, ViewModelFactoryModule::class, PermissionsModule::class, DispatchersModule::class], dependencies = [SDKUIComponent::class])
interface FinderDocumentScannerComponent {
    fun inject(activity: FinderDocumentScannerActivity)
}

/*
 * Injects DocumentDataExtractorActivity with the camera, field-list and permission view models
 * that its modules build over the SDK objects SDKUIComponent exposes.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.modules.DocumentDataModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.documentdata.DocumentDataExtractorActivity

@Component(modules = [DocumentDataModule::class, ViewModelFactoryModule::class, PermissionsModule::class], dependencies = [SDKUIComponent::class])
interface DocumentDataComponent {
    fun inject(activity: DocumentDataExtractorActivity)
}

/*
 * Injects MRZScannerActivity, and since MrzModule holds the scanning session, the builder must be
 * given an instance of it along with SDKUIComponent.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.modules.MrzModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.mrz.MRZScannerActivity

@Component(modules = [MrzModule::class, ViewModelFactoryModule::class, PermissionsModule::class], dependencies = [SDKUIComponent::class])
interface MRZCameraComponent {
    fun inject(activity: MRZScannerActivity)
}

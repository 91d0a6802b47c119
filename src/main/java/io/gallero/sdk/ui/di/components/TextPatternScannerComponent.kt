/*
 * Injects TextPatternScannerActivity with the text pattern camera and permission view models, and
 * because its modules take no arguments, only SDKUIComponent must be supplied to the builder.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.TextPatternScannerCameraViewModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.textpattern.TextPatternScannerActivity

@Component(modules = [TextPatternScannerCameraViewModule::class, ViewModelFactoryModule::class, PermissionsModule::class], dependencies = [SDKUIComponent::class])
interface TextPatternScannerComponent {
    fun inject(activity: TextPatternScannerActivity)
}

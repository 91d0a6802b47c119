/*
 * Injects CroppingActivity, and since EditPolygonModule carries the page being cropped, a builder
 * needs that module and SDKUIComponent; unlike the camera screens, it has no PermissionsModule.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.modules.DispatchersModule
import io.gallero.sdk.ui.di.modules.EditPolygonModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.edit.CroppingActivity

@Component(
    modules = [EditPolygonModule::class, ViewModelFactoryModule::class, DispatchersModule::class],
    dependencies = [SDKUIComponent::class]
)
interface EditPolygonComponent {
    fun inject(activity: CroppingActivity)
}

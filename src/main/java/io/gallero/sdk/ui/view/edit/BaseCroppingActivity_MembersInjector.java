/*
 * Injects a BaseCroppingActivity with camera UI settings, a view-model factory and a SapManager.
 * Three providers are stored when the injector is built and are read only when injectMembers runs.
 * The settings are written through the base-activity injector's helper, and the other two through
 * this class's static setters, which are public so other injectors can reuse them.
 */
package io.gallero.sdk.ui.view.edit;

import dagger.MembersInjector;
import javax.inject.Provider;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sap.SapManager;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

public final class BaseCroppingActivity_MembersInjector implements MembersInjector {
    private final Provider cameraUiSettingsProvider;
    private final Provider factoryProvider;
    private final Provider sapManagerProvider;

    public BaseCroppingActivity_MembersInjector(Provider cameraUiSettingsProvider, Provider factoryProvider, Provider sapManagerProvider) {
        this.cameraUiSettingsProvider = cameraUiSettingsProvider;
        this.factoryProvider = factoryProvider;
        this.sapManagerProvider = sapManagerProvider;
    }

    public static MembersInjector create(Provider cameraUiSettingsProvider, Provider factoryProvider, Provider sapManagerProvider) {
        return new BaseCroppingActivity_MembersInjector(cameraUiSettingsProvider, factoryProvider, sapManagerProvider);
    }

    public static void injectFactory(BaseCroppingActivity instance, ViewModelProvider.Factory factory) {
        instance.factory = factory;
    }

    /**
     * Assigns the field directly, so sapManager must stay visible within this package.
     */
    public static void injectSapManager(BaseCroppingActivity instance, SapManager sapManager) {
        instance.sapManager = sapManager;
    }

    /**
     * Bridge for the raw MembersInjector interface; passing anything that is not a
     * BaseCroppingActivity throws ClassCastException.
     */
    public void injectMembers(Object instance) {
        injectMembers((BaseCroppingActivity) instance);
    }

    /**
     * Each call asks each provider again, so injecting two activities makes two get() calls per
     * provider.
     */
    public void injectMembers(BaseCroppingActivity instance) {
        NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, (CameraUiSettings) this.cameraUiSettingsProvider.get());
        injectFactory(instance, (ViewModelProvider.Factory) this.factoryProvider.get());
        injectSapManager(instance, (SapManager) this.sapManagerProvider.get());
    }
}

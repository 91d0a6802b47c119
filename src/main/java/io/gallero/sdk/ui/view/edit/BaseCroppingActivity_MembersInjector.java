package io.gallero.sdk.ui.view.edit;

import G5.b_2;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sap.SapManager;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

import u7.a_2;

/**
 * Fills the cropping activity's camera settings, view model factory and SapManager from three
 * providers.
 */
public final class BaseCroppingActivity_MembersInjector implements b_2 {
    private final a_2 cameraUiSettingsProvider;
    private final a_2 factoryProvider;
    private final a_2 sapManagerProvider;

    public BaseCroppingActivity_MembersInjector(a_2 cameraUiSettingsProvider, a_2 factoryProvider, a_2 sapManagerProvider) {
        this.cameraUiSettingsProvider = cameraUiSettingsProvider;
        this.factoryProvider = factoryProvider;
        this.sapManagerProvider = sapManagerProvider;
    }

    public static b_2 create(a_2 cameraUiSettingsProvider, a_2 factoryProvider, a_2 sapManagerProvider) {
        return new BaseCroppingActivity_MembersInjector(cameraUiSettingsProvider, factoryProvider, sapManagerProvider);
    }

    public static void injectFactory(BaseCroppingActivity instance, ViewModelProvider.Factory factory) {
        instance.factory = factory;
    }

    public static void injectSapManager(BaseCroppingActivity instance, SapManager sapManager) {
        instance.sapManager = sapManager;
    }

    /**
     * Casts to BaseCroppingActivity; any other type throws ClassCastException before a field is
     * touched.
     */
    public void injectMembers(Object instance) {
        injectMembers((BaseCroppingActivity) instance);
    }

    /**
     * Order is base class field first, then factory, then SapManager; a provider that throws
     * leaves the later fields unset.
     */
    public void injectMembers(BaseCroppingActivity instance) {
        NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, (CameraUiSettings) this.cameraUiSettingsProvider.get());
        injectFactory(instance, (ViewModelProvider.Factory) this.factoryProvider.get());
        injectSapManager(instance, (SapManager) this.sapManagerProvider.get());
    }
}

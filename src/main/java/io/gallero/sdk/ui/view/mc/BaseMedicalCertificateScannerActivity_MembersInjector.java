package io.gallero.sdk.ui.view.mc;

import G5.b_2;

import androidx.lifecycle.X_2;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

import u7.a_2;

/**
 * Fills the camera settings and view model factory of a medical certificate scanner activity from
 * the two providers given at construction.
 */
public final class BaseMedicalCertificateScannerActivity_MembersInjector implements b_2 {
    private final a_2 cameraUiSettingsProvider;
    private final a_2 factoryProvider;

    public BaseMedicalCertificateScannerActivity_MembersInjector(a_2 provider, a_2 provider2) {
        this.cameraUiSettingsProvider = provider;
        this.factoryProvider = provider2;
    }

    public static b_2 create(a_2 provider, a_2 provider2) {
        return new BaseMedicalCertificateScannerActivity_MembersInjector(provider, provider2);
    }

    public void injectMembers(Object instance) {
        injectMembers((BaseMedicalCertificateScannerActivity) instance);
    }

    /**
     * Camera settings go through the shared base injector first, then the factory is set on this
     * class's own field; each provider is asked once per call.
     */
    public void injectMembers(BaseMedicalCertificateScannerActivity baseMedicalCertificateScannerActivity) {
        NFBaseActivity_MembersInjector.injectCameraUiSettings(baseMedicalCertificateScannerActivity, (CameraUiSettings) this.cameraUiSettingsProvider.get());
        injectFactory(baseMedicalCertificateScannerActivity, (X_2.c_2) this.factoryProvider.get());
    }

    /**
     * Plain field write with no null check, so a null factory is stored as is.
     */
    public static void injectFactory(BaseMedicalCertificateScannerActivity baseMedicalCertificateScannerActivity, X_2.c_2 factory) {
        baseMedicalCertificateScannerActivity.factory = factory;
    }
}

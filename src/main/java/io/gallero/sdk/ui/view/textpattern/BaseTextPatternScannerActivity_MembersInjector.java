package io.gallero.sdk.ui.view.textpattern;

import G5.b_2;

import androidx.lifecycle.X_2;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

import u7.a_2;

/**
 * Fills the camera settings and view model factory of a text pattern scanner activity from the two
 * providers given at construction.
 */
public final class BaseTextPatternScannerActivity_MembersInjector implements b_2 {
    private final a_2 cameraUiSettingsProvider;
    private final a_2 factoryProvider;

    public BaseTextPatternScannerActivity_MembersInjector(a_2 provider, a_2 provider2) {
        this.cameraUiSettingsProvider = provider;
        this.factoryProvider = provider2;
    }

    public static b_2 create(a_2 provider, a_2 provider2) {
        return new BaseTextPatternScannerActivity_MembersInjector(provider, provider2);
    }

    /**
     * The untyped entry point casts, so passing any other type throws ClassCastException.
     */
    public void injectMembers(Object instance) {
        injectMembers((BaseTextPatternScannerActivity) instance);
    }

    /**
     * Camera settings come from the shared base injector, then the factory; each provider is asked
     * once per call.
     */
    public void injectMembers(BaseTextPatternScannerActivity baseTextPatternScannerActivity) {
        NFBaseActivity_MembersInjector.injectCameraUiSettings(baseTextPatternScannerActivity, (CameraUiSettings) this.cameraUiSettingsProvider.get());
        injectFactory(baseTextPatternScannerActivity, (X_2.c_2) this.factoryProvider.get());
    }

    public static void injectFactory(BaseTextPatternScannerActivity baseTextPatternScannerActivity, X_2.c_2 factory) {
        baseTextPatternScannerActivity.factory = factory;
    }
}

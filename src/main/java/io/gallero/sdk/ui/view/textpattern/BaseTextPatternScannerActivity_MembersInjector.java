/*
 * Injects a text pattern scanner activity with its camera settings and view model factory, both
 * read from Providers each time injectMembers runs. create wraps the two providers, the Object
 * overload casts to the activity type, and the typed overload fills the inherited field first,
 * then the activity's own factory.
 */
package io.gallero.sdk.ui.view.textpattern;

import androidx.lifecycle.ViewModelProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

public final class BaseTextPatternScannerActivity_MembersInjector implements MembersInjector {
    private final Provider cameraUiSettingsProvider;
    private final Provider factoryProvider;

    public BaseTextPatternScannerActivity_MembersInjector(Provider provider, Provider provider2) {
        this.cameraUiSettingsProvider = provider;
        this.factoryProvider = provider2;
    }

    public static MembersInjector create(Provider provider, Provider provider2) {
        return new BaseTextPatternScannerActivity_MembersInjector(provider, provider2);
    }

    public void injectMembers(Object instance) {
        injectMembers((BaseTextPatternScannerActivity) instance);
    }

    public void injectMembers(BaseTextPatternScannerActivity baseTextPatternScannerActivity) {
        // The inherited camera settings field is filled through the base class's injector, since
        // this class does not write that field itself.
        NFBaseActivity_MembersInjector.injectCameraUiSettings(baseTextPatternScannerActivity, (CameraUiSettings) this.cameraUiSettingsProvider.get());
        injectFactory(baseTextPatternScannerActivity, (ViewModelProvider.Factory) this.factoryProvider.get());
    }

    public static void injectFactory(BaseTextPatternScannerActivity baseTextPatternScannerActivity, ViewModelProvider.Factory factory) {
        baseTextPatternScannerActivity.factory = factory;
    }
}

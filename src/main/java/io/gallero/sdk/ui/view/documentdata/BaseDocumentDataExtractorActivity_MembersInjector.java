/*
 * Fills in a BaseDocumentDataExtractorActivity's camera UI settings and view-model factory as a
 * Dagger MembersInjector. The providers are stored when the injector is built, but get() runs only
 * inside injectMembers, so each value is fetched when the activity is injected.
 */
package io.gallero.sdk.ui.view.documentdata;

import dagger.MembersInjector;
import javax.inject.Provider;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

public final class BaseDocumentDataExtractorActivity_MembersInjector implements MembersInjector {
    private final Provider cameraUiSettingsProvider;
    private final Provider factoryProvider;

    public BaseDocumentDataExtractorActivity_MembersInjector(Provider cameraUiSettingsProvider, Provider factoryProvider) {
        this.cameraUiSettingsProvider = cameraUiSettingsProvider;
        this.factoryProvider = factoryProvider;
    }

    public static MembersInjector create(Provider cameraUiSettingsProvider, Provider factoryProvider) {
        return new BaseDocumentDataExtractorActivity_MembersInjector(cameraUiSettingsProvider, factoryProvider);
    }

    /**
     * Assigns the field directly, so factory must stay visible within this package; being public
     * and static lets other injectors reuse it.
     */
    public static void injectFactory(BaseDocumentDataExtractorActivity instance, ViewModelProvider.Factory factory) {
        instance.factory = factory;
    }

    public void injectMembers(Object instance) {
        injectMembers((BaseDocumentDataExtractorActivity) instance);
    }

    /**
     * Camera settings go through the base-activity injector's helper because that field belongs to
     * the parent type; a provider of the wrong type fails here with ClassCastException.
     */
    public void injectMembers(BaseDocumentDataExtractorActivity instance) {
        NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, (CameraUiSettings) this.cameraUiSettingsProvider.get());
        injectFactory(instance, (ViewModelProvider.Factory) this.factoryProvider.get());
    }
}

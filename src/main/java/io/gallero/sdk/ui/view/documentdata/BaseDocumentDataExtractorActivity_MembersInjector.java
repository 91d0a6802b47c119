package io.gallero.sdk.ui.view.documentdata;

import G5.b_2;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

import u7.a_2;

/**
 * Fills the injectable fields of the document data extractor activity from two providers held by
 * this injector.
 */
public final class BaseDocumentDataExtractorActivity_MembersInjector implements b_2 {
    private final a_2 cameraUiSettingsProvider;
    private final a_2 factoryProvider;

    public BaseDocumentDataExtractorActivity_MembersInjector(a_2 cameraUiSettingsProvider, a_2 factoryProvider) {
        this.cameraUiSettingsProvider = cameraUiSettingsProvider;
        this.factoryProvider = factoryProvider;
    }

    public static b_2 create(a_2 cameraUiSettingsProvider, a_2 factoryProvider) {
        return new BaseDocumentDataExtractorActivity_MembersInjector(cameraUiSettingsProvider, factoryProvider);
    }

    public static void injectFactory(BaseDocumentDataExtractorActivity instance, ViewModelProvider.Factory factory) {
        instance.factory = factory;
    }

    /**
     * Untyped entry point; an instance that is not a BaseDocumentDataExtractorActivity fails here
     * with a ClassCastException.
     */
    public void injectMembers(Object instance) {
        injectMembers((BaseDocumentDataExtractorActivity) instance);
    }

    public void injectMembers(BaseDocumentDataExtractorActivity instance) {
        // Base class settings are written before the subclass field, and each provider is queried
        // afresh on every injection.
        NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, (CameraUiSettings) this.cameraUiSettingsProvider.get());
        injectFactory(instance, (ViewModelProvider.Factory) this.factoryProvider.get());
    }
}

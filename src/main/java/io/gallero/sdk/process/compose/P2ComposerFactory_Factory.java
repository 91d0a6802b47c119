package io.gallero.sdk.process.compose;

import M5.e_2;

import io.gallero.sdk.docprocessing.compose.JpegComposer;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.ocr.docprocessing.compose.OcrComposer;
import io.gallero.sdk.util.device.DeviceUtils;

/**
 * Builds a P2ComposerFactory from four providers. Nothing is resolved when this object is made;
 * the providers are only asked for their values in get.
 */
public final class P2ComposerFactory_Factory implements e_2 {

    private final e_2 deviceUtilsProvider;

    private final e_2 ocrComposerProvider;

    private final e_2 simpleComposerProvider;

    private final e_2 jpegComposerProvider;

    /**
     * The argument order is device utils, OCR, simple, then JPEG, and it must match newInstance.
     */
    public P2ComposerFactory_Factory(
            e_2 deviceUtilsProvider, e_2 ocrComposerProvider,
            e_2 simpleComposerProvider,
            e_2 jpegComposerProvider
    ) {
        this.deviceUtilsProvider = deviceUtilsProvider;
        this.ocrComposerProvider = ocrComposerProvider;
        this.simpleComposerProvider = simpleComposerProvider;
        this.jpegComposerProvider = jpegComposerProvider;
    }

    public static P2ComposerFactory_Factory
    create(e_2 deviceUtilsProvider,
            e_2 ocrComposerProvider,
            e_2 simpleComposerProvider,
            e_2 jpegComposerProvider) {
        return new P2ComposerFactory_Factory(deviceUtilsProvider, ocrComposerProvider,
                simpleComposerProvider, jpegComposerProvider);
    }

    public static P2ComposerFactory
    newInstance(DeviceUtils deviceUtils, OcrComposer ocrComposer, SimpleComposer simpleComposer,
            JpegComposer jpegComposer) {
        return new P2ComposerFactory(deviceUtils, ocrComposer, simpleComposer, jpegComposer);
    }

    /**
     * Every call asks all four providers for a value and builds a new factory. Each result is cast
     * to its expected type, so a provider of the wrong type fails here with a ClassCastException.
     */
    @Override
    public P2ComposerFactory get() {
        return newInstance((DeviceUtils) deviceUtilsProvider.get(), (OcrComposer) ocrComposerProvider.get(),
                (SimpleComposer) simpleComposerProvider.get(), (JpegComposer) jpegComposerProvider.get());
    }

}

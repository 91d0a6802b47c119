package app.di2;

import M5.d_2;
import M5.e_2;

import android.content.Context;

import app.tiff.TiffExporter;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

public abstract class ExternalCacheProvider implements e_2 {
    /**
     * Despite its name, this provider returns a TiffExporter, which it builds through
     * createOcrDataStorage.
     */
    public static TiffExporter provideExternalCache(ScannerModule module, Context context, FileIOProcessor fileIOProcessor) {
        return (TiffExporter) d_2.e(module.createOcrDataStorage(context, fileIOProcessor));
    }
}

/*
 * Obtains a TiffExporter by calling ScannerModule.createOcrDataStorage with a Context and a
 * FileIOProcessor. It throws NullPointerException if the module returns null.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

import app.tiff.TiffExporter;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

public abstract class ExternalCacheProvider implements Factory {
    public static TiffExporter provideExternalCache(ScannerModule module, Context context, FileIOProcessor fileIOProcessor) {
        return (TiffExporter) Preconditions.checkNotNullFromProvides(module.createOcrDataStorage(context, fileIOProcessor));
    }
}

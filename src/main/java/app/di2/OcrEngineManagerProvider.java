/*
 * Builds the OcrEngineManager from eight inputs: Context, SapManager, blob store strategy, legacy
 * PageFileStorage, FileIOProcessor, OCR settings, bitmap binarizer and BlobFileStore.
 * ScannerModule receives them all and creates the manager. The class is abstract, so only the
 * static method is used.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

import app.blobstore.BlobFileStore;
import io.gallero.sap.SapManager;
import io.gallero.sdk.ocr.OcrEngineManager;
import io.gallero.sdk.ocr.intelligence.OcrSettings;
import io.gallero.sdk.ocr.pdf.BitmapBinarizer;
import io.gallero.sdk.persistence.BlobStoreStrategy;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;

public abstract class OcrEngineManagerProvider implements Factory {
    /**
     * Parameters pass to createOcrEngineManager unchanged and in the same order. A null manager
     * from the module throws NullPointerException.
     */
    public static OcrEngineManager provideOcrEngineManager(ScannerModule module, Context context, SapManager sapManager, BlobStoreStrategy blobStoreStrategy, PageFileStorage pageFileStorage, FileIOProcessor fileIOProcessor, OcrSettings ocrSettings, BitmapBinarizer bitmapBinarizer, BlobFileStore blobFileStore) {
        return (OcrEngineManager) Preconditions.checkNotNullFromProvides(module.createOcrEngineManager(context, sapManager, blobStoreStrategy, pageFileStorage, fileIOProcessor, ocrSettings, bitmapBinarizer, blobFileStore));
    }
}

/*
 * Builds the IPdfGeneratorFactory from ten inputs: Context, FileIOProcessor, document store
 * strategy, legacy PageFileStorage, bitmap binarizer, ComposerCache, SimpleComposer, SapManager,
 * BlobFileStore and OCR settings. The composer and cache come from their own providers in this
 * package.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

import app.blobstore.BlobFileStore;
import io.gallero.sap.SapManager;
import io.gallero.sdk.docprocessing.compose.ComposerCache;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.ocr.intelligence.OcrSettings;
import io.gallero.sdk.ocr.pdf.BitmapBinarizer;
import io.gallero.sdk.pdfgeneration.IPdfGeneratorFactory;
import io.gallero.sdk.persistence.document.DocumentStoreStrategy;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;

public abstract class PdfGeneratorFactoryProvider implements Factory {
    /**
     * Every argument is forwarded to createPdfGeneratorFactory unchanged and in the listed order.
     * A null factory from the module throws NullPointerException.
     */
    public static IPdfGeneratorFactory providePdfGeneratorFactory(ScannerModule module, Context ctx, FileIOProcessor fileIOProcessor, DocumentStoreStrategy documentStoreStrategy, PageFileStorage pageFileStorage, BitmapBinarizer bitmapBinarizer, ComposerCache composerCache, SimpleComposer simpleComposer, SapManager sapManager, BlobFileStore blobFileStore, OcrSettings ocrSettings) {
        return (IPdfGeneratorFactory) Preconditions.checkNotNullFromProvides(module.createPdfGeneratorFactory(ctx, fileIOProcessor, documentStoreStrategy, pageFileStorage, bitmapBinarizer, composerCache, simpleComposer, sapManager, blobFileStore, ocrSettings));
    }
}

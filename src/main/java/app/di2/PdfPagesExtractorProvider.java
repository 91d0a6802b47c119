/*
 * Builds a PdfPagesExtractor from the legacy PageFileStorage, a FileIOProcessor and the
 * Application through ScannerModule. A null result throws NullPointerException.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.app.Application;

import io.gallero.sdk.docprocessing.PdfPagesExtractor;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;

public abstract class PdfPagesExtractorProvider implements Factory {
    public static PdfPagesExtractor providePdfPagesExtractor(ScannerModule module, PageFileStorage pageFileStorage, FileIOProcessor fileIOProcessor, Application application) {
        return (PdfPagesExtractor) Preconditions.checkNotNullFromProvides(module.createPdfPagesExtractor(pageFileStorage, fileIOProcessor, application));
    }
}

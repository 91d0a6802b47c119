/*
 * Builds a PdfImagesExtractor from a FileIOProcessor and the Application through ScannerModule. A
 * null result throws NullPointerException, and only the static method is usable.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.app.Application;

import io.gallero.sdk.pdf.PdfImagesExtractor;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

public abstract class PdfImagesExtractorProvider implements Factory {
    public static PdfImagesExtractor providePdfImagesExtractor(ScannerModule module, FileIOProcessor fileIOProcessor, Application application) {
        return (PdfImagesExtractor) Preconditions.checkNotNullFromProvides(module.createPdfImagesExtractor(fileIOProcessor, application));
    }
}

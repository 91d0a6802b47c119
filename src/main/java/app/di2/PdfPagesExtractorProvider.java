package app.di2;

import M5.d_2;
import M5.e_2;

import android.app.Application;

import io.gallero.sdk.docprocessing.PdfPagesExtractor;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;

public abstract class PdfPagesExtractorProvider implements e_2 {
    /**
     * Uses the legacy PageFileStorage together with the I/O processor and the Application, in this
     * order.
     */
    public static PdfPagesExtractor providePdfPagesExtractor(ScannerModule module, PageFileStorage pageFileStorage, FileIOProcessor fileIOProcessor, Application application) {
        return (PdfPagesExtractor) d_2.e(module.createPdfPagesExtractor(pageFileStorage, fileIOProcessor, application));
    }
}

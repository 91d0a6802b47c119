package app.di2;

import M5.d_2;
import M5.e_2;

import android.app.Application;

import io.gallero.sdk.pdf.PdfImagesExtractor;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

public abstract class PdfImagesExtractorProvider implements e_2 {
    /**
     * Note the argument order: the I/O processor comes before the Application, the reverse of how
     * the PDF pages extractor takes the Application last.
     */
    public static PdfImagesExtractor providePdfImagesExtractor(ScannerModule module, FileIOProcessor fileIOProcessor, Application application) {
        return (PdfImagesExtractor) d_2.e(module.createPdfImagesExtractor(fileIOProcessor, application));
    }
}

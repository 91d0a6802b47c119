package app.di2;

import M5.d_2;
import M5.e_2;

import io.gallero.sdk.docprocessing.DocumentRepository;

import java.util.Set;

public abstract class DocumentRepositoryProvider implements e_2 {
    /**
     * The Set is raw, so nothing here checks its element type before it reaches the module.
     */
    public static DocumentRepository provideDocumentRepository(ScannerModule module, Set typeSet) {
        return (DocumentRepository) d_2.e(module.createDocumentRepository(typeSet));
    }
}

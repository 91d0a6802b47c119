package app.di2;

import M5.d_2;
import M5.e_2;

import io.gallero.sdk.ui.result.ResultStorage;

/**
 * Binding that holds only the module and builds a ResultStorage whenever one is requested.
 */
public final class ResultStorageProvider implements e_2 {
    public final ScannerModule module;

    public ResultStorageProvider(ScannerModule module) {
        this.module = module;
    }

    public static ResultStorageProvider create(ScannerModule module) {
        return new ResultStorageProvider(module);
    }

    public static ResultStorage provideResultStorage(ScannerModule module) {
        return (ResultStorage) d_2.e(module.createResultStorage());
    }

    /**
     * Each call delegates to the module, so whether instances are shared is up to the module.
     */
    @Override
    public ResultStorage get() {
        return provideResultStorage(module);
    }
}

/*
 * Supplies a ResultStorage as a Dagger Factory by calling ScannerModule.createDocumentStorage()
 * and casting the result to ResultStorage. get() repeats that module call on every invocation.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.result.ResultStorage;

public final class ResultStorageProvider implements Factory {
    public final ScannerModule module;

    public ResultStorageProvider(ScannerModule module) {
        this.module = module;
    }

    public static ResultStorageProvider create(ScannerModule module) {
        return new ResultStorageProvider(module);
    }

    /**
     * A null from the module throws NullPointerException. A non-null value is then cast to
     * ResultStorage.
     */
    public static ResultStorage provideResultStorage(ScannerModule module) {
        return (ResultStorage) Preconditions.checkNotNullFromProvides(module.createDocumentStorage());
    }

    @Override
    public ResultStorage get() {
        return provideResultStorage(module);
    }
}

/*
 * Supplies ResultStorage from the scanner module with no inputs; AppComponentImpl caches it as the
 * second of the two storages collected into the repository set.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.result.ResultStorage;

public final class ResultStorageFactory implements Factory {
  public final ScannerModule module;

  public ResultStorageFactory(ScannerModule module) {
    this.module = module;
  }

  /**
   * Calls the module on every get(); the caching comes only from the DoubleCheck wrapper in the
   * component.
   */
  @Override
  public ResultStorage get() {
    return provideResultStorage(module);
  }

  public static ResultStorageFactory create(ScannerModule module) {
    return new ResultStorageFactory(module);
  }

  public static ResultStorage provideResultStorage(ScannerModule instance) {
    // The module's result is passed through Preconditions.checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(instance.createResultStorage());
  }
}

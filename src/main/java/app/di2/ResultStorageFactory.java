package app.di2;

import M5.e_2;

import io.gallero.sdk.ui.result.ResultStorage;

/**
 * Factory for the ResultStorage built through ScannerModule.createResultStorage.
 */
public final class ResultStorageFactory implements e_2 {
  public final ScannerModule module;

  public ResultStorageFactory(ScannerModule module) {
    this.module = module;
  }

  @Override
  public ResultStorage get() {
    return provideResultStorage(module);
  }

  public static ResultStorageFactory create(ScannerModule module) {
    return new ResultStorageFactory(module);
  }

  public static ResultStorage provideResultStorage(ScannerModule instance) {
    // The module's result is passed through M5.d_2.e before it is returned.
    return M5.d_2.e(instance.createResultStorage());
  }
}

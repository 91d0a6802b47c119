package app.di2;

import M5.e_2;

import io.gallero.sdk.ui.result.ResultRepository;

import java.util.Set;

/**
 * Builds a ResultRepository from a set of result storages; AppComponentImpl passes it a set of
 * two.
 */
public abstract class ResultRepositoryFactory implements e_2 {
  public static ResultRepository provideResultRepository(ScannerModule instance,
      Set storageTypeSet) {
    return M5.d_2.e(instance.createResultRepository(storageTypeSet));
  }
}

/*
 * Passes a raw set of result storages to the scanner module's createResultRepository and returns
 * the repository, throwing NullPointerException if the module returns null.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.result.ResultRepository;

import java.util.Set;

public abstract class ResultRepositoryFactory implements Factory {
  public static ResultRepository provideResultRepository(ScannerModule instance,
      Set storageTypeSet) {
    return Preconditions.checkNotNullFromProvides(instance.createResultRepository(storageTypeSet));
  }
}

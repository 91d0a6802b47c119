/*
 * Offers only a static method that turns a map of ViewModels into a ViewModelProvider.Factory
 * through the given module. Dagger's check rejects a null result with NullPointerException.
 */
package app.scanner.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

public abstract class ViewModelMapFactory implements Factory {
  public static ViewModelProvider.Factory provideViewModelMap(ViewModelProviderFactory instance,
      Map viewModels) {
    return (ViewModelProvider.Factory) Preconditions.checkNotNullFromProvides(instance.createViewModelFactory(viewModels));
  }
}

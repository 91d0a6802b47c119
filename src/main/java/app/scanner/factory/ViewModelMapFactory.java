package app.scanner.factory;

import M5.d_2;
import M5.e_2;

import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

/**
 * Holds only the static provide method, which turns a map of view models into a
 * ViewModelProvider.Factory.
 */
public abstract class ViewModelMapFactory implements e_2 {
  /**
   * The raw Map is passed through unchanged; its key and value types are not checked here.
   */
  public static ViewModelProvider.Factory provideViewModelMap(ViewModelProviderFactory instance,
      Map viewModels) {
    return (ViewModelProvider.Factory) d_2.e(instance.createViewModelFactory(viewModels));
  }
}

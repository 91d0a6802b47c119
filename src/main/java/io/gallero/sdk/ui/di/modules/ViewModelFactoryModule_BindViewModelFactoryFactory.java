/*
 * Supplies the ViewModelProvider.Factory that creates ViewModels by class. get() resolves the map
 * of ViewModel classes to ViewModel providers. It passes the map to the module's
 * bindViewModelFactory and returns the result only if it is not null.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelFactoryModule_BindViewModelFactoryFactory implements Factory<ViewModelProvider.Factory> {
  private final ViewModelFactoryModule module;

  /**
   * Yields a map whose keys are ViewModel classes and whose values are Provider<ViewModel>, the
   * same type each ViewModel factory here implements.
   */
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providersProvider;

  public ViewModelFactoryModule_BindViewModelFactoryFactory(ViewModelFactoryModule module,
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providersProvider) {
    this.module = module;
    this.providersProvider = providersProvider;
  }

  /**
   * Passes the map to ViewModelFactoryModule.bindViewModelFactory. The returned factory then goes
   * through Preconditions.checkNotNullFromProvides.
   */
  public static ViewModelProvider.Factory bindViewModelFactory(ViewModelFactoryModule instance,
      Map<Class<? extends ViewModel>, Provider<ViewModel>> providers) {
    // A null factory from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.bindViewModelFactory(providers));
  }

  public static ViewModelFactoryModule_BindViewModelFactoryFactory create(
      ViewModelFactoryModule module,
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providersProvider) {
    return new ViewModelFactoryModule_BindViewModelFactoryFactory(module, providersProvider);
  }

  @Override
  public ViewModelProvider.Factory get() {
    // The map is fetched again on every call, and each call asks the module for a new factory;
    // nothing is cached here.
    return bindViewModelFactory(module, providersProvider.get());
  }
}

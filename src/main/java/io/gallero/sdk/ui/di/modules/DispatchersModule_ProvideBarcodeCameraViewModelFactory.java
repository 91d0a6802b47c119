/*
 * Supplies an IDispatchersProvider by calling the module's provideBarcodeCameraViewModel method,
 * which takes no inputs. The barcode, batch barcode, check and document scanner ViewModel
 * factories in this package each take an IDispatchersProvider.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.coroutines.IDispatchersProvider;

public final class DispatchersModule_ProvideBarcodeCameraViewModelFactory implements Factory<IDispatchersProvider> {
  private final DispatchersModule module;

  public DispatchersModule_ProvideBarcodeCameraViewModelFactory(DispatchersModule module) {
    this.module = module;
  }

  public static DispatchersModule_ProvideBarcodeCameraViewModelFactory create(
      DispatchersModule module) {
    return new DispatchersModule_ProvideBarcodeCameraViewModelFactory(module);
  }

  public static IDispatchersProvider provideBarcodeCameraViewModel(DispatchersModule instance) {
    // A null return from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideBarcodeCameraViewModel());
  }

  @Override
  public IDispatchersProvider get() {
    return provideBarcodeCameraViewModel(module);
  }
}

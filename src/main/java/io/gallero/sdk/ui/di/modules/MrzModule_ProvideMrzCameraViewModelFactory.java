/*
 * Builds the MRZ camera ViewModel from an MRZ scanner and a scanning session. The constructor or
 * create stores the module and both providers, and get() resolves them and hands the results to
 * the static provideMrzCameraViewModel.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.mrz.MrzScanner;
import io.gallero.sdk.ui.view.mrz.MrzScanningSession;

import javax.inject.Provider;

public final class MrzModule_ProvideMrzCameraViewModelFactory implements Factory<ViewModel> {
  private final MrzModule module;

  private final Provider<MrzScanner> mrzScannerProvider;

  /**
   * Its type, Provider<MrzScanningSession>, is also what the MRZ session factory provides, so that
   * factory fits here.
   */
  private final Provider<MrzScanningSession> mrzScanningSessionProvider;

  public MrzModule_ProvideMrzCameraViewModelFactory(MrzModule module,
      Provider<MrzScanner> mrzScannerProvider,
      Provider<MrzScanningSession> mrzScanningSessionProvider) {
    this.module = module;
    this.mrzScannerProvider = mrzScannerProvider;
    this.mrzScanningSessionProvider = mrzScanningSessionProvider;
  }

  public static MrzModule_ProvideMrzCameraViewModelFactory create(MrzModule module,
      Provider<MrzScanner> mrzScannerProvider,
      Provider<MrzScanningSession> mrzScanningSessionProvider) {
    return new MrzModule_ProvideMrzCameraViewModelFactory(module, mrzScannerProvider, mrzScanningSessionProvider);
  }

  public static ViewModel provideMrzCameraViewModel(MrzModule instance, MrzScanner mrzScanner,
      MrzScanningSession mrzScanningSession) {
    // A null result from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideMrzCameraViewModel(mrzScanner, mrzScanningSession));
  }

  @Override
  public ViewModel get() {
    // The scanner is resolved before the session, and both are fetched again on every call.
    return provideMrzCameraViewModel(module, mrzScannerProvider.get(), mrzScanningSessionProvider.get());
  }
}

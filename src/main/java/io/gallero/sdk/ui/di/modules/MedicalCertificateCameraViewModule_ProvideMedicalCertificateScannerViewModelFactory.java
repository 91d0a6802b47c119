/*
 * Builds the medical certificate scanner ViewModel from a scanner and a dispatchers provider. The
 * constructor or create stores the module and both providers. Each get() resolves the providers
 * and passes the results to the static provideMedicalCertificateScannerViewModel, which delegates
 * to the module.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.medicalcertificate.MedicalCertificateScanner;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;

import javax.inject.Provider;

public final class MedicalCertificateCameraViewModule_ProvideMedicalCertificateScannerViewModelFactory implements Factory<ViewModel> {
  /**
   * Holds the module that performs construction; it is not null-checked on storage, so a null here
   * fails only when get() runs.
   */
  private final MedicalCertificateCameraViewModule module;

  private final Provider<MedicalCertificateScanner> medicalCertificateScannerProvider;

  /**
   * Coroutine dispatchers handed to the ViewModel together with the scanner.
   */
  private final Provider<IDispatchersProvider> dispatchersProvider;

  public MedicalCertificateCameraViewModule_ProvideMedicalCertificateScannerViewModelFactory(
      MedicalCertificateCameraViewModule module,
      Provider<MedicalCertificateScanner> medicalCertificateScannerProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    this.module = module;
    this.medicalCertificateScannerProvider = medicalCertificateScannerProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  public static MedicalCertificateCameraViewModule_ProvideMedicalCertificateScannerViewModelFactory create(
      MedicalCertificateCameraViewModule module,
      Provider<MedicalCertificateScanner> medicalCertificateScannerProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    return new MedicalCertificateCameraViewModule_ProvideMedicalCertificateScannerViewModelFactory(module, medicalCertificateScannerProvider, dispatchersProvider);
  }

  /**
   * Needs no providers, only resolved values; a null result from the module becomes a
   * NullPointerException.
   */
  public static ViewModel provideMedicalCertificateScannerViewModel(
      MedicalCertificateCameraViewModule instance,
      MedicalCertificateScanner medicalCertificateScanner,
      IDispatchersProvider dispatchersProvider) {
    // The module result passes through Preconditions.checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(instance.provideMedicalCertificateScannerViewModel(medicalCertificateScanner, dispatchersProvider));
  }

  @Override
  public ViewModel get() {
    // The scanner is resolved before the dispatchers on every call, and each call builds a fresh
    // ViewModel through the module.
    return provideMedicalCertificateScannerViewModel(module, medicalCertificateScannerProvider.get(), dispatchersProvider.get());
  }
}

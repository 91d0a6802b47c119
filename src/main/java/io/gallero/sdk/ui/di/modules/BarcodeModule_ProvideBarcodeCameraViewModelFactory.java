/*
 * Builds the barcode camera ViewModel on demand. It pulls one value from each of five providers
 * and hands them, with the module instance, to the module's provideBarcodeCameraViewModel method.
 * The constructor and the static create method only store references, so no provider is touched
 * until get is called. The static provideBarcodeCameraViewModel can also be called directly with
 * values that are already resolved. get routes through that same method, so both paths share one
 * null check.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.barcode.BarcodeScanner;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession;
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase;
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase;

public final class BarcodeModule_ProvideBarcodeCameraViewModelFactory implements Factory<ViewModel> {
  private final BarcodeModule module;

  private final Provider<BarcodeScanner> scannerProvider;

  private final Provider<SaveBarcodeTakenPictureUseCase> saveBarcodeTakenPictureUseCaseProvider;

  private final Provider<SaveBarcodePreviewFrameUseCase> saveBarcodePreviewFrameUseCaseProvider;

  private final Provider<BarcodeScanningSession> barcodeScanningSessionProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  public BarcodeModule_ProvideBarcodeCameraViewModelFactory(BarcodeModule module,
      Provider<BarcodeScanner> scannerProvider,
      Provider<SaveBarcodeTakenPictureUseCase> saveBarcodeTakenPictureUseCaseProvider,
      Provider<SaveBarcodePreviewFrameUseCase> saveBarcodePreviewFrameUseCaseProvider,
      Provider<BarcodeScanningSession> barcodeScanningSessionProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    this.module = module;
    this.scannerProvider = scannerProvider;
    this.saveBarcodeTakenPictureUseCaseProvider = saveBarcodeTakenPictureUseCaseProvider;
    this.saveBarcodePreviewFrameUseCaseProvider = saveBarcodePreviewFrameUseCaseProvider;
    this.barcodeScanningSessionProvider = barcodeScanningSessionProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  /**
   * Argument order matches the constructor exactly. Each provider has its own type parameter, so
   * swapping two of them would fail to compile rather than wire the wrong dependency.
   */
  public static BarcodeModule_ProvideBarcodeCameraViewModelFactory create(BarcodeModule module,
      Provider<BarcodeScanner> scannerProvider,
      Provider<SaveBarcodeTakenPictureUseCase> saveBarcodeTakenPictureUseCaseProvider,
      Provider<SaveBarcodePreviewFrameUseCase> saveBarcodePreviewFrameUseCaseProvider,
      Provider<BarcodeScanningSession> barcodeScanningSessionProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    return new BarcodeModule_ProvideBarcodeCameraViewModelFactory(module, scannerProvider, saveBarcodeTakenPictureUseCaseProvider, saveBarcodePreviewFrameUseCaseProvider, barcodeScanningSessionProvider, dispatchersProvider);
  }

  public static ViewModel provideBarcodeCameraViewModel(BarcodeModule instance,
      BarcodeScanner scanner, SaveBarcodeTakenPictureUseCase saveBarcodeTakenPictureUseCase,
      SaveBarcodePreviewFrameUseCase saveBarcodePreviewFrameUseCase,
      BarcodeScanningSession barcodeScanningSession, IDispatchersProvider dispatchersProvider) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so this
    // path never hands out a null ViewModel.
    return Preconditions.checkNotNullFromProvides(instance.provideBarcodeCameraViewModel(scanner, saveBarcodeTakenPictureUseCase, saveBarcodePreviewFrameUseCase, barcodeScanningSession, dispatchersProvider));
  }

  @Override
  public ViewModel get() {
    // Each call resolves all five providers afresh, left to right in parameter order, and then
    // calls the module again. If one provider throws, the later ones are not resolved and the
    // module is never reached. This factory keeps no instance, so whether the ViewModel is shared
    // depends only on what the module and the providers return.
    return provideBarcodeCameraViewModel(module, scannerProvider.get(), saveBarcodeTakenPictureUseCaseProvider.get(), saveBarcodePreviewFrameUseCaseProvider.get(), barcodeScanningSessionProvider.get(), dispatchersProvider.get());
  }
}

/*
 * Builds BatchBarcodeListViewModel instances for Dagger from three providers: a formatted-barcode
 * data mapper, the barcode scanning session and the coroutine dispatchers. get() draws one value
 * from each provider and hands them to newInstance, which holds the single constructor call in
 * this file. A change to the view model's constructor therefore needs matching changes in the
 * fields, the constructor, create and newInstance here.
 */
package io.gallero.sdk.ui.view.barcode.batch;

import dagger.internal.Factory;

import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession;
import io.gallero.sdk.ui.view.barcode.batch.entity.FormattedBarcodeDataMapper;

import javax.inject.Provider;

public final class BatchBarcodeListViewModel_Factory implements Factory<BatchBarcodeListViewModel> {
  private final Provider<FormattedBarcodeDataMapper> dataMapperProvider;

  private final Provider<BarcodeScanningSession> barcodeScanningSessionProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  public BatchBarcodeListViewModel_Factory(Provider<FormattedBarcodeDataMapper> dataMapperProvider,
      Provider<BarcodeScanningSession> barcodeScanningSessionProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    this.dataMapperProvider = dataMapperProvider;
    this.barcodeScanningSessionProvider = barcodeScanningSessionProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public BatchBarcodeListViewModel get() {
    // Providers are queried in constructor-argument order on every call, so each get() builds a
    // new view model from whatever instances the providers return at that moment.
    return newInstance(dataMapperProvider.get(), barcodeScanningSessionProvider.get(), dispatchersProvider.get());
  }

  public static BatchBarcodeListViewModel_Factory create(
      Provider<FormattedBarcodeDataMapper> dataMapperProvider,
      Provider<BarcodeScanningSession> barcodeScanningSessionProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    return new BatchBarcodeListViewModel_Factory(dataMapperProvider, barcodeScanningSessionProvider, dispatchersProvider);
  }

  public static BatchBarcodeListViewModel newInstance(FormattedBarcodeDataMapper dataMapper,
      BarcodeScanningSession barcodeScanningSession, IDispatchersProvider dispatchers) {
    return new BatchBarcodeListViewModel(dataMapper, barcodeScanningSession, dispatchers);
  }
}

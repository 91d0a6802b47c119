package app.scanner.factory;

import di.Provider;
import di.Providers;

import scan.ScanCallbacks;

/**
 * Wraps ScannerFactoryModule.createScannerFactory as a Provider.
 */
public final class ScannerFactoryProvider implements Provider {
   public final ScannerFactoryModule module;

   public ScannerFactoryProvider(ScannerFactoryModule module) {
      this.module = module;
   }

   public static ScannerFactoryProvider create(ScannerFactoryModule module) {
      return new ScannerFactoryProvider(module);
   }

   /**
    * The result goes through Providers.checkNotNull; each get() yields a new instance from the
    * module.
    */
   public static ScanCallbacks provideScannerFactory(ScannerFactoryModule module) {
      return (ScanCallbacks)Providers.checkNotNull(module.createScannerFactory());
   }

   @Override
   public ScanCallbacks get() {
      return provideScannerFactory(this.module);
   }
}

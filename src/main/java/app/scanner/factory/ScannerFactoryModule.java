package app.scanner.factory;

import scan.DefaultScannerFactory;
import scan.ScanCallbacks;

/**
 * Module for the ScanCallbacks dependency.
 */
public final class ScannerFactoryModule {
   /**
    * Each call returns a new DefaultScannerFactory; nothing is cached here.
    */
   public final ScanCallbacks createScannerFactory() {
      return new DefaultScannerFactory();
   }
}

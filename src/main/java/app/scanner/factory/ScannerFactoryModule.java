/*
 * Supplies the default ScanCallbacks implementation, constructing a new DefaultScannerFactory on
 * every call.
 */
package app.scanner.factory;

import app.scanner.common.DefaultScannerFactory;
import app.scanner.common.ScanCallbacks;

public final class ScannerFactoryModule {
   public final ScanCallbacks createScannerFactory() {
      return new DefaultScannerFactory();
   }
}

/*
 * Adapts ScannerFactoryModule to the raw Provider interface, so the ViewModel providers can
 * receive ScanCallbacks through their scannerFactory Providers. get() routes through the static
 * provide method, which calls the module and rejects null with a NullPointerException.
 */
package app.scanner.factory;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.scanner.common.ScanCallbacks;

public final class ScannerFactoryProvider implements Provider {
   public final ScannerFactoryModule module;

   public ScannerFactoryProvider(ScannerFactoryModule module) {
      this.module = module;
   }

   public static ScannerFactoryProvider create(ScannerFactoryModule module) {
      return new ScannerFactoryProvider(module);
   }

   /**
    * The result goes through Preconditions.checkNotNull; each get() yields a new instance from the
    * module.
    */
   public static ScanCallbacks provideScannerFactory(ScannerFactoryModule module) {
      return (ScanCallbacks)Preconditions.checkNotNull(module.createScannerFactory());
   }

   @Override
   public ScanCallbacks get() {
      return provideScannerFactory(this.module);
   }
}

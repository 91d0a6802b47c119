package app.scanner.factory;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import di.Provider;
import di.Providers;

import io.gallero.sdk.check.IFennoNexFactory;
import io.gallero.sdk.ui_v2.check.configuration.CheckNativeConfiguration;
import io.gallero.sdk.ui_v2.check.configuration.FennoNexScreenConfiguration;

import scan.ScanCallbacks;

/**
 * Supplies the check scanner ViewModel from CheckComponent.createViewModel; inputs stay as
 * Providers until get().
 */
public final class FennoNexViewModelProvider implements Provider {
   public final CheckComponent component;

   public final Provider configuration;

   public final Provider nativeConfiguration;

   public final Provider fennoNexFactory;

   public final Provider scannerFactory;

   public final Provider context;

   public FennoNexViewModelProvider(CheckComponent component, Provider configuration, Provider nativeConfiguration, Provider fennoNexFactory, Provider scannerFactory, Provider context) {
      this.component = component;
      this.configuration = configuration;
      this.nativeConfiguration = nativeConfiguration;
      this.fennoNexFactory = fennoNexFactory;
      this.scannerFactory = scannerFactory;
      this.context = context;
   }

   /**
    * Argument order matches the constructor; the Providers are untyped, so a swapped pair only
    * shows up as a cast failure in get().
    */
   public static FennoNexViewModelProvider create(CheckComponent component, Provider configuration, Provider nativeConfiguration, Provider fennoNexFactory, Provider scannerFactory, Provider context) {
      return new FennoNexViewModelProvider(component, configuration, nativeConfiguration, fennoNexFactory, scannerFactory, context);
   }

   /**
    * The parameter named scannerFactory is typed ScanCallbacks; the component's result goes
    * through Providers.checkNotNull before the cast.
    */
   public static ViewModel provideFennoNexViewModel(CheckComponent component, FennoNexScreenConfiguration configuration, CheckNativeConfiguration nativeConfiguration, IFennoNexFactory fennoNexFactory, ScanCallbacks scannerFactory, Context context) {
      return (ViewModel)Providers.checkNotNull(component.createViewModel(configuration, nativeConfiguration, fennoNexFactory, scannerFactory, context));
   }

   @Override
   public ViewModel get() {
      // Each call resolves the five providers in argument order and builds a new ViewModel through
      // the component.
      return provideFennoNexViewModel(
         this.component,
         (FennoNexScreenConfiguration)this.configuration.get(),
         (CheckNativeConfiguration)this.nativeConfiguration.get(),
         (IFennoNexFactory)this.fennoNexFactory.get(),
         (ScanCallbacks)this.scannerFactory.get(),
         (Context)this.context.get()
      );
   }
}

/*
 * Builds the check scanner ViewModel on demand. The create factory captures the component and five
 * raw Providers. get() resolves them, casts each to the type createViewModel declares and calls
 * the static provide method, which delegates to the component and rejects a null result with a
 * NullPointerException. A wrongly bound Provider fails as a ClassCastException when get() runs.
 */
package app.scanner.factory;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.check.IFennoNexFactory;
import io.gallero.sdk.ui_v2.check.configuration.CheckNativeConfiguration;
import io.gallero.sdk.ui_v2.check.configuration.FennoNexScreenConfiguration;

import app.scanner.common.ScanCallbacks;

/**
 * Supplies the check scanner ViewModel from FennoNexFactory2.createViewModel; inputs stay as
 * Providers until get().
 */
public final class FennoNexViewModelProvider implements Provider {
   public final FennoNexFactory2 component;

   /**
    * Must yield a FennoNexScreenConfiguration; FennoNexScreenConfigurationProvider is one source
    * of it.
    */
   public final Provider configuration;

   /**
    * Must yield a CheckNativeConfiguration; CheckNativeConfigurationProvider supplies one from the
    * same kind of component.
    */
   public final Provider nativeConfiguration;

   /**
    * Supplies the IFennoNexFactory, which is separate from the ScanCallbacks held in
    * scannerFactory.
    */
   public final Provider fennoNexFactory;

   public final Provider scannerFactory;

   public final Provider context;

   public FennoNexViewModelProvider(FennoNexFactory2 component, Provider configuration, Provider nativeConfiguration, Provider fennoNexFactory, Provider scannerFactory, Provider context) {
      this.component = component;
      this.configuration = configuration;
      this.nativeConfiguration = nativeConfiguration;
      this.fennoNexFactory = fennoNexFactory;
      this.scannerFactory = scannerFactory;
      this.context = context;
   }

   public static FennoNexViewModelProvider create(FennoNexFactory2 component, Provider configuration, Provider nativeConfiguration, Provider fennoNexFactory, Provider scannerFactory, Provider context) {
      return new FennoNexViewModelProvider(component, configuration, nativeConfiguration, fennoNexFactory, scannerFactory, context);
   }

   /**
    * The parameter named scannerFactory is typed ScanCallbacks; the component's result goes
    * through Preconditions.checkNotNull before the cast.
    */
   public static ViewModel provideFennoNexViewModel(FennoNexFactory2 component, FennoNexScreenConfiguration configuration, CheckNativeConfiguration nativeConfiguration, IFennoNexFactory fennoNexFactory, ScanCallbacks scannerFactory, Context context) {
      return (ViewModel)Preconditions.checkNotNull(component.createViewModel(configuration, nativeConfiguration, fennoNexFactory, scannerFactory, context));
   }

   @Override
   public ViewModel get() {
      // Every call resolves all five Providers again and asks the component for another ViewModel;
      // nothing is kept between calls.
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

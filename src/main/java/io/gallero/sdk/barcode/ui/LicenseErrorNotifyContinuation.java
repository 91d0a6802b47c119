package io.gallero.sdk.barcode.ui;

import N7.D_2;
import N7.n_2;

import R7.e_2;

import S7.c_2;

import T7.l_2;

import b8.p_2;

/**
 * Notifies a listener regarding invalid barcode scanning license.
 */
public final class LicenseErrorNotifyContinuation extends l_2 implements p_2 {
   public final BarcodeScanAndCountView view;

   public LicenseErrorNotifyContinuation(BarcodeScanAndCountView view, e_2 completion) {
      super(2, completion);
      this.view = view;
   }

   /**
    * Does nothing when no callback is registered, so a license error with no listener is silently
    * dropped.
    */
   @Override
   public final Object invokeSuspend(Object result) {
      c_2.e();
      n_2.b(result);
      IBarcodeScanCountViewCallback callback = this.view.barcodeScannerViewInterface;
      if (callback != null) {
         callback.onLicenseError();
      }

      return D_2.a;
   }

   @Override
   public final e_2 create(Object value, e_2 completion) {
      return new LicenseErrorNotifyContinuation(this.view, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Runs the body straight away on a fresh copy, with the unit value passed in as the result.
      return new LicenseErrorNotifyContinuation(this.view, (e_2) completion).invokeSuspend(D_2.a);
   }
}

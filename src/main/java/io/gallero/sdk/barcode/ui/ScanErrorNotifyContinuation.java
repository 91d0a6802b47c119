package io.gallero.sdk.barcode.ui;

import N7.D_2;
import N7.n_2;

import R7.e_2;

import S7.c_2;

import T7.l_2;

import b8.p_2;

import io.gallero.common.Result;

/**
 * Notifies a listener regarding a barcode scanning failure.
 */
public final class ScanErrorNotifyContinuation extends l_2 implements p_2 {
   public final BarcodeScanAndCountView view;
   public final Result.Failure failure;

   public ScanErrorNotifyContinuation(BarcodeScanAndCountView view, Result.Failure failure, e_2 completion) {
      super(2, completion);
      this.view = view;
      this.failure = failure;
   }

   /**
    * Passes the stored failure on unchanged, and does nothing when no callback is registered.
    */
   @Override
   public final Object invokeSuspend(Object result) {
      c_2.e();
      n_2.b(result);
      IBarcodeScanCountViewCallback callback = this.view.barcodeScannerViewInterface;
      if (callback != null) {
         callback.onError(this.failure);
      }

      return D_2.a;
   }

   @Override
   public final e_2 create(Object value, e_2 completion) {
      return new ScanErrorNotifyContinuation(this.view, this.failure, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Runs the body straight away on a fresh copy that keeps the same view and failure.
      return new ScanErrorNotifyContinuation(this.view, this.failure, (e_2) completion).invokeSuspend(D_2.a);
   }
}

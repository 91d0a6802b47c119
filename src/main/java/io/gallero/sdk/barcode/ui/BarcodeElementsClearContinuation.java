package io.gallero.sdk.barcode.ui;

import N7.D_2;
import N7.n_2;

import R7.e_2;

import S7.c_2;

import T7.l_2;

import androidx.dynamicanimation.animation.d_2;

import b8.p_2;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Detaches all BarcodeElements in the given ArrayList from their views and cancels their animators.
 */
public final class BarcodeElementsClearContinuation extends l_2 implements p_2 {
   public final ArrayList elements;

   public BarcodeElementsClearContinuation(ArrayList elements, e_2 completion) {
      super(2, completion);
      this.elements = elements;
   }

   /**
    * Every animator of every element is cancelled, and each element's view is set to null before
    * its animators are touched.
    */
   @Override
   public final Object invokeSuspend(Object result) {
      c_2.e();
      n_2.b(result);
      ArrayList elements = this.elements;
      int size = elements.size();
      int i = 0;

      // The size is read once before the loop, so the list must not change while this runs.
      while(i < size) {
         Object item = elements.get(i);
         i++;
         BarcodePolygonsView.BarcodeElement element = (BarcodePolygonsView.BarcodeElement) item;
         element.setView(null);
         Iterator<d_2> iterator = element.getAnimators().iterator();

         while(iterator.hasNext()) {
            d_2 animator = iterator.next();
            animator.c();
         }
      }

      return D_2.a;
   }

   @Override
   public final e_2 create(Object value, e_2 completion) {
      return new BarcodeElementsClearContinuation(this.elements, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Runs the body straight away on a fresh copy, with the unit value passed in as the result.
      return new BarcodeElementsClearContinuation(this.elements, (e_2) completion).invokeSuspend(D_2.a);
   }
}

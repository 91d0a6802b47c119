/*
 * Defines a two-argument suspend lambda that goes through the shared list of
 * BarcodePolygonsView.BarcodeElement items. For each item it clears the view and cancels every
 * spring animator. invoke builds a fresh instance bound to the same list and runs invokeSuspend at
 * once with Unit, while create builds one without running it. The body has no suspending call, so
 * all the work is done in one pass before it returns Unit.
 */
package io.gallero.sdk.barcode.ui;

import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import androidx.dynamicanimation.animation.SpringAnimation;

import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Detaches all BarcodeElements in the given ArrayList from their views and cancels their animators.
 */
public final class BarcodeElementsClearContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Each item is cast to BarcodePolygonsView.BarcodeElement, so an item of any other type throws
    * ClassCastException.
    */
   public final ArrayList elements;

   public BarcodeElementsClearContinuation(ArrayList elements, Continuation completion) {
      // Arity 2 matches the two arguments of Function2.
      super(2, completion);
      this.elements = elements;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      // Rethrows a failed resume result before any element is touched.
      ResultKt.throwOnFailure(result);
      ArrayList elements = this.elements;
      // The size is read once, so items added during the loop are not visited.
      int size = elements.size();
      int i = 0;

      while(i < size) {
         Object item = elements.get(i);
         i++;
         BarcodePolygonsView.BarcodeElement element = (BarcodePolygonsView.BarcodeElement) item;
         // The view reference is dropped first. If the element has no animators, this is the only
         // step taken for it.
         element.setView(null);
         Iterator<SpringAnimation> iterator = element.getAnimators().iterator();

         while(iterator.hasNext()) {
            SpringAnimation animator = iterator.next();
            animator.cancel();
         }
      }

      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // Passes the list reference, not a copy, so every instance shares the same list.
      return new BarcodeElementsClearContinuation(this.elements, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // The scope argument is ignored, and completion must be a Continuation or the cast throws.
      return new BarcodeElementsClearContinuation(this.elements, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
   }
}

package io.gallero.sdk.ui_v2.barcode.components;

import G0.m_2;
import G0.s1_2;

import androidx.compose.ui.e_2;

import b8.a_2;
import b8.l_2;
import b8.p_2;

import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode;

/**
 * Holds the arguments for one call. The four s1_2, three a_2 and four l_2 values each share a
 * type, so swapping a pair still compiles but changes behaviour.
 */
public final class FindAndPickSheetLayoutFunction implements p_2 {
    public final e_2 modifier;
    public final FindAndPickScanningMode scanningMode;
    public final s1_2 firstState;
    public final s1_2 secondState;
    public final s1_2 thirdState;
    public final s1_2 fourthState;
    public final a_2 firstCallback;
    public final a_2 secondCallback;
    public final a_2 thirdCallback;
    public final l_2 firstAction;
    public final l_2 secondAction;
    public final l_2 thirdAction;
    public final l_2 fourthAction;
    public final int changed;
    public final int changedExtra;
    public final int defaults;

    /**
     * The three ints are forwarded unchanged on every call, ahead of the two invoke arguments.
     */
    public FindAndPickSheetLayoutFunction(e_2 modifier, FindAndPickScanningMode scanningMode,
    s1_2 firstState, s1_2 secondState, s1_2 thirdState, s1_2 fourthState,
    a_2 firstCallback, a_2 secondCallback, a_2 thirdCallback, l_2 firstAction, l_2 secondAction,
    l_2 thirdAction, l_2 fourthAction, int changed, int changedExtra, int defaults) {
    this.modifier = modifier;
    this.scanningMode = scanningMode;
    this.firstState = firstState;
    this.secondState = secondState;
    this.thirdState = thirdState;
    this.fourthState = fourthState;
    this.firstCallback = firstCallback;
    this.secondCallback = secondCallback;
    this.thirdCallback = thirdCallback;
    this.firstAction = firstAction;
    this.secondAction = secondAction;
    this.thirdAction = thirdAction;
    this.fourthAction = fourthAction;
    this.changed = changed;
    this.changedExtra = changedExtra;
    this.defaults = defaults;
    }

    /**
     * obj must be an m_2 or null. obj2 must be a non-null Integer: null throws
     * NullPointerException on unboxing, and other types throw ClassCastException.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
    return FindAndPickBottomSheetKt.invokeFindAndPickBottomSheet(
    this.modifier,
    this.scanningMode,
    this.firstState,
    this.secondState,
    this.thirdState,
    this.fourthState,
    this.firstCallback,
    this.secondCallback,
    this.thirdCallback,
    this.firstAction,
    this.secondAction,
    this.thirdAction,
    this.fourthAction,
    this.changed,
    this.changedExtra,
    this.defaults,
    (m_2) obj,
    ((Integer) obj2).intValue());
    }
}

package io.gallero.sdk.ui_v2.barcode.components;

import G0.s1_2;

import b8.l_2;

import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode;
import io.gallero.sdk.ui_v2.common.GalleroColor;

import n0.y_2;

/**
 * Holds the arguments for one call; every invoke forwards these same values, and only the invoke
 * argument changes.
 */
public final class FindAndPickSheetFunction implements l_2 {
    public final s1_2 state;
    public final l_2 firstAction;
    public final FindAndPickScanningMode scanningMode;
    public final boolean flag;
    public final GalleroColor color;
    public final l_2 secondAction;
    public final l_2 thirdAction;
    public final l_2 fourthAction;

    public FindAndPickSheetFunction(s1_2 state, l_2 firstAction,
    FindAndPickScanningMode scanningMode, boolean flag, GalleroColor color,
    l_2 secondAction, l_2 thirdAction, l_2 fourthAction) {
    this.state = state;
    this.firstAction = firstAction;
    this.scanningMode = scanningMode;
    this.flag = flag;
    this.color = color;
    this.secondAction = secondAction;
    this.thirdAction = thirdAction;
    this.fourthAction = fourthAction;
    }

    /**
     * obj must be a y_2 or null; any other type throws ClassCastException.
     */
    @Override
    public final Object invoke(Object obj) {
    return FindAndPickBottomSheetKt.barcodeListItems(
    this.state,
    this.firstAction,
    this.scanningMode,
    this.flag,
    this.color,
    this.secondAction,
    this.thirdAction,
    this.fourthAction,
    (y_2) obj);
    }
}

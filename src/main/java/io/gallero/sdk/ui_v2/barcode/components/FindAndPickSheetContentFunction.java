package io.gallero.sdk.ui_v2.barcode.components;

import G0.m_2;

import androidx.compose.ui.e_2;

import b8.l_2;
import b8.p_2;

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData;
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent;
import io.gallero.sdk.ui_v2.common.GalleroColor;

/**
 * Holds the arguments for one call. The four GalleroColor and three l_2 values share a type, so
 * swapping a pair still compiles but changes behaviour.
 */
public final class FindAndPickSheetContentFunction implements p_2 {
    public final e_2 modifier;
    public final SheetContent sheetContent;
    public final boolean flag;
    public final GalleroColor firstColor;
    public final GalleroColor secondColor;
    public final GalleroColor thirdColor;
    public final GalleroColor fourthColor;
    public final BarcodeFormattedData formattedData;
    public final l_2 firstAction;
    public final l_2 secondAction;
    public final l_2 thirdAction;
    public final int changed;
    public final int changedExtra;
    public final int defaults;

    /**
     * Arguments are stored as given, and each invoke passes them in this order.
     */
    public FindAndPickSheetContentFunction(e_2 modifier, SheetContent sheetContent,
    boolean flag, GalleroColor firstColor, GalleroColor secondColor, GalleroColor thirdColor,
    GalleroColor fourthColor, BarcodeFormattedData formattedData, l_2 firstAction,
    l_2 secondAction, l_2 thirdAction, int changed, int changedExtra, int defaults) {
    this.modifier = modifier;
    this.sheetContent = sheetContent;
    this.flag = flag;
    this.firstColor = firstColor;
    this.secondColor = secondColor;
    this.thirdColor = thirdColor;
    this.fourthColor = fourthColor;
    this.formattedData = formattedData;
    this.firstAction = firstAction;
    this.secondAction = secondAction;
    this.thirdAction = thirdAction;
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
    return FindAndPickBottomSheetKt.invokeBarcodeListCell(
        this.modifier,
        this.sheetContent,
        this.flag,
        this.firstColor,
        this.secondColor,
        this.thirdColor,
        this.fourthColor,
        this.formattedData,
        this.firstAction,
        this.secondAction,
        this.thirdAction,
        this.changed,
        this.changedExtra,
        this.defaults,
        (m_2) obj,
        ((Integer) obj2).intValue());
    }
}

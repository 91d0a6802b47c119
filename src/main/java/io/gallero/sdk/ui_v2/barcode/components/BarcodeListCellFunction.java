package io.gallero.sdk.ui_v2.barcode.components;

import G0.m_2;

import androidx.compose.ui.e_2;

import b8.l_2;
import b8.p_2;

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData;
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent;
import io.gallero.sdk.ui_v2.common.GalleroColor;

/**
 * Holds the arguments for one call. The two booleans and three l_2 values share types, so swapping
 * a pair still compiles but changes behaviour.
 */
public final class BarcodeListCellFunction implements p_2 {
    public final e_2 modifier;
    public final SheetContent sheetContent;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final GalleroColor color;
    public final BarcodeFormattedData formattedData;
    public final l_2 firstAction;
    public final l_2 secondAction;
    public final l_2 thirdAction;
    public final int changed;
    public final int defaults;

    public BarcodeListCellFunction(e_2 modifier, SheetContent sheetContent, boolean firstFlag,
    boolean secondFlag, GalleroColor color, BarcodeFormattedData formattedData, l_2 firstAction,
    l_2 secondAction, l_2 thirdAction, int changed, int defaults) {
    this.modifier = modifier;
    this.sheetContent = sheetContent;
    this.firstFlag = firstFlag;
    this.secondFlag = secondFlag;
    this.color = color;
    this.formattedData = formattedData;
    this.firstAction = firstAction;
    this.secondAction = secondAction;
    this.thirdAction = thirdAction;
    this.changed = changed;
    this.defaults = defaults;
    }

    /**
     * obj must be an m_2 or null, and obj2 a non-null Integer. Anything else throws on the cast or
     * the unboxing.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
    return BarcodeListCellKt.renderBarcodeListCell(
    this.modifier,
    this.sheetContent,
    this.firstFlag,
    this.secondFlag,
    this.color,
    this.formattedData,
    this.firstAction,
    this.secondAction,
    this.thirdAction,
    this.changed,
    this.defaults,
    (m_2) obj,
    ((Integer) obj2).intValue());
    }
}

package io.gallero.sdk.ui_v2.barcode.components;

import b8.l_2;

import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent;
import io.gallero.sdk.ui_v2.common.GalleroColor;

import java.util.List;

import n0.y_2;

/**
 * The list is stored as given, not copied here, so later changes by the caller show up in later
 * invoke calls.
 */
public final class MultipleBarcodesSheetFunction implements l_2 {
    public final List barcodes;
    public final l_2 firstAction;
    public final SheetContent sheetContent;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final GalleroColor color;
    public final l_2 secondAction;
    public final l_2 thirdAction;
    public final l_2 fourthAction;

    public MultipleBarcodesSheetFunction(List barcodes, l_2 firstAction, SheetContent sheetContent,
    boolean firstFlag, boolean secondFlag, GalleroColor color, l_2 secondAction, l_2 thirdAction, l_2 fourthAction) {
    this.barcodes = barcodes;
    this.firstAction = firstAction;
    this.sheetContent = sheetContent;
    this.firstFlag = firstFlag;
    this.secondFlag = secondFlag;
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
    return MultipleBarcodesBottomSheetKt.populateBarcodeListItems(
    this.barcodes,
    this.firstAction,
    this.sheetContent,
    this.firstFlag,
    this.secondFlag,
    this.color,
    this.secondAction,
    this.thirdAction,
    this.fourthAction,
    (y_2) obj);
    }
}

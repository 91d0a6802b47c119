package io.gallero.sdk.ui_v2.barcode.components;

import G0.m_2;

import androidx.compose.ui.e_2;

import b8.a_2;
import b8.l_2;
import b8.p_2;

import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode;

import java.util.List;

/**
 * Holds the arguments for one call. The list is kept by reference, not copied here. The two
 * booleans, three a_2 and four l_2 values share types, so swapping a pair still compiles but
 * changes behaviour.
 */
public final class MultipleBarcodesSheetLayoutFunction implements p_2 {

    public final e_2 modifier;
    public final MultipleScanningMode scanningMode;
    public final List barcodes;
    public final int count;
    public final boolean firstFlag;
    public final boolean secondFlag;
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
     * The three trailing ints are forwarded unchanged on every call, ahead of the two invoke
     * arguments.
     */
    public MultipleBarcodesSheetLayoutFunction(
            e_2 modifier,
            MultipleScanningMode scanningMode,
            List barcodes,
            int count,
            boolean firstFlag,
            boolean secondFlag,
            a_2 firstCallback,
            a_2 secondCallback,
            a_2 thirdCallback,
            l_2 firstAction,
            l_2 secondAction,
            l_2 thirdAction,
            l_2 fourthAction,
            int changed,
            int changedExtra,
            int defaults) {
        this.modifier = modifier;
        this.scanningMode = scanningMode;
        this.barcodes = barcodes;
        this.count = count;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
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
        return MultipleBarcodesBottomSheetKt.invokeMultipleBarcodesBottomSheet(
                this.modifier,
                this.scanningMode,
                this.barcodes,
                this.count,
                this.firstFlag,
                this.secondFlag,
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

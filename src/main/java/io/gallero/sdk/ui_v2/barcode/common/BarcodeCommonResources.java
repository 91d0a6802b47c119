/*
 * Holds integer drawable resource IDs for shared barcode UI icons, as static fields on a nested
 * drawable class; neither class can be instantiated.
 */
package io.gallero.sdk.ui_v2.barcode.common;

/**
 * Android Resources API holder
 */
public final class BarcodeCommonResources {
  private BarcodeCommonResources() {}

  /** Resources for drawable */
  public static final class drawable {
    /**
     * These fields are not final, so their values can be reassigned at runtime.
     */
    public static int baseline_check_24 = 2131230821;

    public static int baseline_close_24 = 2131230823;

    public static int ic_bottom_sheet_toggle_icon = 2131230868;

    public static int ic_multiple_barcodes_empty = 2131230896;

    public static int ic_retry = 2131230900;

    public static int ic_touch_app = 2131230914;

    public static int ic_trash = 2131230915;

    private drawable() {}

  }
}

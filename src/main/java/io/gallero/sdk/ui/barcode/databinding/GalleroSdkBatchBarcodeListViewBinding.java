/*
 * Binds the batch barcode list layout, rooted at a CoordinatorLayout, to nine typed child views
 * found by ID, covering a bottom sheet, its buttons and labels, and a RecyclerView. The inflate
 * overloads lead into bind, which resolves the views in a fixed order and throws on the first
 * absent one, naming its resource. The root is exposed as both getRoot and listRootLayout.
 */
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.barcode.R;

public final class GalleroSdkBatchBarcodeListViewBinding {
  /**
   * Root of the inflated layout; it must be a CoordinatorLayout or the cast in bind fails.
   */
  private final CoordinatorLayout rootView;

  public final FrameLayout batchBarcodeBottomContentView;

  public final ConstraintLayout batchBarcodeBottomPeekView;

  public final LinearLayout batchBarcodeBottomSheet;

  public final ImageView batchBarcodeBottomSheetPeekArrow;

  public final Button batchBarcodeClearButton;

  public final TextView batchBarcodeCodesCount;

  public final Button batchBarcodeSubmitButton;

  public final TextView batchBarcodeVerticalEmptyView;

  public final RecyclerView batchBarcodeVerticalRecyclerView;

  /**
   * Holds the same object as rootView, published as a public field.
   */
  public final CoordinatorLayout listRootLayout;

  private GalleroSdkBatchBarcodeListViewBinding(CoordinatorLayout rootView,
      FrameLayout batchBarcodeBottomContentView,
      ConstraintLayout batchBarcodeBottomPeekView,
      LinearLayout batchBarcodeBottomSheet,
      ImageView batchBarcodeBottomSheetPeekArrow, Button batchBarcodeClearButton,
      TextView batchBarcodeCodesCount, Button batchBarcodeSubmitButton,
      TextView batchBarcodeVerticalEmptyView,
      RecyclerView batchBarcodeVerticalRecyclerView,
      CoordinatorLayout listRootLayout) {
    this.rootView = rootView;
    this.batchBarcodeBottomContentView = batchBarcodeBottomContentView;
    this.batchBarcodeBottomPeekView = batchBarcodeBottomPeekView;
    this.batchBarcodeBottomSheet = batchBarcodeBottomSheet;
    this.batchBarcodeBottomSheetPeekArrow = batchBarcodeBottomSheetPeekArrow;
    this.batchBarcodeClearButton = batchBarcodeClearButton;
    this.batchBarcodeCodesCount = batchBarcodeCodesCount;
    this.batchBarcodeSubmitButton = batchBarcodeSubmitButton;
    this.batchBarcodeVerticalEmptyView = batchBarcodeVerticalEmptyView;
    this.batchBarcodeVerticalRecyclerView = batchBarcodeVerticalRecyclerView;
    this.listRootLayout = listRootLayout;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static GalleroSdkBatchBarcodeListViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GalleroSdkBatchBarcodeListViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned view the layout root, and the parent
    // only shapes its layout parameters. Attaching with a null parent throws at addView.
    View root = inflater.inflate(R.layout.gallero_sdk_batch_barcode_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step records its ID in id before searching, so the single error path after the labeled
   * block can name whichever of the nine views was found missing first.
   */
  public static GalleroSdkBatchBarcodeListViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.batch_barcode_bottom_content_view;
      // A null result means no view with this ID was found under rootView; the cast itself throws
      // ClassCastException if one exists with a different type.
      FrameLayout batchBarcodeBottomContentView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeBottomContentView == null) {
        break missingId;
      }

      id = R.id.batch_barcode_bottom_peek_view;
      ConstraintLayout batchBarcodeBottomPeekView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeBottomPeekView == null) {
        break missingId;
      }

      id = R.id.batch_barcode_bottom_sheet;
      LinearLayout batchBarcodeBottomSheet = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeBottomSheet == null) {
        break missingId;
      }

      id = R.id.batch_barcode_bottom_sheet_peek_arrow;
      ImageView batchBarcodeBottomSheetPeekArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeBottomSheetPeekArrow == null) {
        break missingId;
      }

      id = R.id.batch_barcode_clear_button;
      Button batchBarcodeClearButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeClearButton == null) {
        break missingId;
      }

      id = R.id.batch_barcode_codes_count;
      TextView batchBarcodeCodesCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeCodesCount == null) {
        break missingId;
      }

      id = R.id.batch_barcode_submit_button;
      Button batchBarcodeSubmitButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeSubmitButton == null) {
        break missingId;
      }

      id = R.id.batch_barcode_vertical_empty_view;
      TextView batchBarcodeVerticalEmptyView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeVerticalEmptyView == null) {
        break missingId;
      }

      id = R.id.batch_barcode_vertical_recycler_view;
      // Checked last. For example, a layout with every other view present but no recycler view
      // reports batch_barcode_vertical_recycler_view.
      RecyclerView batchBarcodeVerticalRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeVerticalRecyclerView == null) {
        break missingId;
      }

      // Taken from the root after all lookups succeed, so it needs no null check; it is the same
      // object passed as rootView below.
      CoordinatorLayout listRootLayout = (CoordinatorLayout) rootView;

      // Argument order must match the constructor's parameter order. Several neighbours share a
      // type, such as the clear and submit Buttons and the count and empty-view TextViews, so
      // swapping them would still compile.
      return new GalleroSdkBatchBarcodeListViewBinding((CoordinatorLayout) rootView,
          batchBarcodeBottomContentView, batchBarcodeBottomPeekView, batchBarcodeBottomSheet,
          batchBarcodeBottomSheetPeekArrow, batchBarcodeClearButton, batchBarcodeCodesCount,
          batchBarcodeSubmitButton, batchBarcodeVerticalEmptyView, batchBarcodeVerticalRecyclerView,
          listRootLayout);
    }
    // Reached only by a break; id then holds the first missing view's ID, and getResourceName
    // turns it into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

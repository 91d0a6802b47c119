/*
 * Binds the vertical barcode list item layout, a FrameLayout root, to six typed child views found
 * by ID. bind looks them up in a fixed order and throws on the first missing one with its resource
 * name. The root is exposed both through getRoot and as galleroBarcodeOuterLayout.
 */
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.barcode.R;

public final class GalleroSdkBarcodeItemVerticalBinding {
  private final FrameLayout rootView;

  public final LinearLayout batchBarcodeSwipeable;

  public final ImageView image;

  public final ProgressBar progress;

  public final ImageView galleroBarcodeDeleteIcon;

  /**
   * Same instance as rootView; bind takes it from the root rather than by an ID lookup.
   */
  public final FrameLayout galleroBarcodeOuterLayout;

  public final TextView subtitle;

  public final TextView title;

  private GalleroSdkBarcodeItemVerticalBinding(FrameLayout rootView,
      LinearLayout batchBarcodeSwipeable, ImageView image,
      ProgressBar progress, ImageView galleroBarcodeDeleteIcon,
      FrameLayout galleroBarcodeOuterLayout, TextView subtitle,
      TextView title) {
    this.rootView = rootView;
    this.batchBarcodeSwipeable = batchBarcodeSwipeable;
    this.image = image;
    this.progress = progress;
    this.galleroBarcodeDeleteIcon = galleroBarcodeDeleteIcon;
    this.galleroBarcodeOuterLayout = galleroBarcodeOuterLayout;
    this.subtitle = subtitle;
    this.title = title;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static GalleroSdkBarcodeItemVerticalBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GalleroSdkBarcodeItemVerticalBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Without attaching, inflate returns the item's own root, which bind needs; attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.gallero_sdk_barcode_item_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is swipeable row, image, progress, delete icon, subtitle, title. For example,
   * with image and title both missing, the exception names image.
   */
  public static GalleroSdkBarcodeItemVerticalBinding bind(View rootView) {
    int id;
    missingId: {
      // id is updated before every lookup, and a break hands that value to the error path after
      // the block.
      id = R.id.batch_barcode_swipeable;
      LinearLayout batchBarcodeSwipeable = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeSwipeable == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.gallero_barcode_delete_icon;
      ImageView galleroBarcodeDeleteIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (galleroBarcodeDeleteIcon == null) {
        break missingId;
      }

      // It sits between lookups but needs no null check, since it is the root cast; a root that is
      // not a FrameLayout throws ClassCastException here.
      FrameLayout galleroBarcodeOuterLayout = (FrameLayout) rootView;

      id = R.id.subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all six lookups return non-null views.
      return new GalleroSdkBarcodeItemVerticalBinding((FrameLayout) rootView,
          batchBarcodeSwipeable, image, progress, galleroBarcodeDeleteIcon,
          galleroBarcodeOuterLayout, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

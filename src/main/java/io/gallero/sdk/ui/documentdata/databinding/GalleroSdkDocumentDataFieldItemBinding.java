/*
 * Binds one row of gallero_sdk_document_data_field_item. inflate builds the row and bind finds six
 * children by id, while the root LinearLayout itself fills genericDocumentFieldItem. Lookups run
 * in a fixed order and stop at the first missing view, throwing with its resource name; otherwise
 * one binding object holds the row's views. Inflating with a parent but attachToParent false gives
 * the row layout params from that parent while leaving it unattached.
 */
package io.gallero.sdk.ui.documentdata.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.documentdata.R;

/**
 * Holds the views of one gallero_sdk_document_data_field_item row, with a LinearLayout root.
 */
public final class GalleroSdkDocumentDataFieldItemBinding {
  /**
   * Same instance as genericDocumentFieldItem; both are set by casting the root.
   */
  private final LinearLayout rootView;

  public final TextView genericDocumentFieldConfidence;

  public final ImageView genericDocumentFieldConfidenceImage;

  public final FrameLayout genericDocumentFieldConfidenceLayout;

  public final ImageView genericDocumentFieldImage;

  /**
   * Set from the root by a cast, not by an id lookup.
   */
  public final LinearLayout genericDocumentFieldItem;

  public final TextView genericDocumentFieldType;

  public final TextView genericDocumentFieldValue;

  private GalleroSdkDocumentDataFieldItemBinding(LinearLayout rootView,
      TextView genericDocumentFieldConfidence, ImageView genericDocumentFieldConfidenceImage,
      FrameLayout genericDocumentFieldConfidenceLayout, ImageView genericDocumentFieldImage,
      LinearLayout genericDocumentFieldItem, TextView genericDocumentFieldType,
      TextView genericDocumentFieldValue) {
    this.rootView = rootView;
    this.genericDocumentFieldConfidence = genericDocumentFieldConfidence;
    this.genericDocumentFieldConfidenceImage = genericDocumentFieldConfidenceImage;
    this.genericDocumentFieldConfidenceLayout = genericDocumentFieldConfidenceLayout;
    this.genericDocumentFieldImage = genericDocumentFieldImage;
    this.genericDocumentFieldItem = genericDocumentFieldItem;
    this.genericDocumentFieldType = genericDocumentFieldType;
    this.genericDocumentFieldValue = genericDocumentFieldValue;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static GalleroSdkDocumentDataFieldItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly. attaching goes through addView afterwards, so
   * attachToParent true requires a non-null parent.
   */
  public static GalleroSdkDocumentDataFieldItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gallero_sdk_document_data_field_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A failure comes from whichever required view is checked first: confidence, then the confidence
   * image, the confidence layout, the field image, the type and finally the value.
   */
  public static GalleroSdkDocumentDataFieldItemBinding bind(View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    // Labeled block: a failed lookup breaks here with id holding the view just searched, and a
    // full pass returns inside. Each new lookup must set id before its null check.
    missingId: {
      id = R.id.generic_document_field_confidence;
      TextView genericDocumentFieldConfidence = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentFieldConfidence == null) {
        break missingId;
      }

      id = R.id.generic_document_field_confidence_image;
      ImageView genericDocumentFieldConfidenceImage = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentFieldConfidenceImage == null) {
        break missingId;
      }

      id = R.id.generic_document_field_confidence_layout;
      FrameLayout genericDocumentFieldConfidenceLayout = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentFieldConfidenceLayout == null) {
        break missingId;
      }

      id = R.id.generic_document_field_image;
      ImageView genericDocumentFieldImage = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentFieldImage == null) {
        break missingId;
      }

      // The cast runs after four lookups succeed, so a root that is not a LinearLayout fails with
      // ClassCastException only at this point. id is left untouched because nothing is searched
      // here.
      LinearLayout genericDocumentFieldItem = (LinearLayout) rootView;

      id = R.id.generic_document_field_type;
      TextView genericDocumentFieldType = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentFieldType == null) {
        break missingId;
      }

      id = R.id.generic_document_field_value;
      TextView genericDocumentFieldValue = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentFieldValue == null) {
        break missingId;
      }

      // The second cast of the same root object fills the private rootView field.
      return new GalleroSdkDocumentDataFieldItemBinding((LinearLayout) rootView,
          genericDocumentFieldConfidence, genericDocumentFieldConfidenceImage,
          genericDocumentFieldConfidenceLayout, genericDocumentFieldImage, genericDocumentFieldItem,
          genericDocumentFieldType, genericDocumentFieldValue);
    }
    // The numeric id becomes a resource name. For example, a missing value view leaves id =
    // R.id.generic_document_field_value, and the message ends with
    // id/generic_document_field_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

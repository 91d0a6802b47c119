/*
 * Binds gallero_sdk_document_data_section_item. Its root LinearLayout doubles as
 * genericDocumentFieldItem, and its one required child is the value TextView. bind throws naming
 * that id if the value view is absent.
 */
package io.gallero.sdk.ui.documentdata.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.documentdata.R;

/**
 * Holds the two views of gallero_sdk_document_data_section_item; the root LinearLayout serves as
 * genericDocumentFieldItem.
 */
public final class GalleroSdkDocumentDataSectionItemBinding {
  private final LinearLayout rootView;

  public final LinearLayout genericDocumentFieldItem;

  public final TextView genericDocumentFieldValue;

  private GalleroSdkDocumentDataSectionItemBinding(LinearLayout rootView,
      LinearLayout genericDocumentFieldItem, TextView genericDocumentFieldValue) {
    this.rootView = rootView;
    this.genericDocumentFieldItem = genericDocumentFieldItem;
    this.genericDocumentFieldValue = genericDocumentFieldValue;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static GalleroSdkDocumentDataSectionItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached, then added with addView when attachToParent is true, which
   * needs a non-null parent.
   */
  public static GalleroSdkDocumentDataSectionItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gallero_sdk_document_data_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GalleroSdkDocumentDataSectionItemBinding bind(View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException even when the value view exists.
      LinearLayout genericDocumentFieldItem = (LinearLayout) rootView;

      id = R.id.generic_document_field_value;
      // This is the only lookup, so the throw below can name nothing but
      // generic_document_field_value.
      TextView genericDocumentFieldValue = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentFieldValue == null) {
        break missingId;
      }

      // rootView and genericDocumentFieldItem receive the same object.
      return new GalleroSdkDocumentDataSectionItemBinding((LinearLayout) rootView,
          genericDocumentFieldItem, genericDocumentFieldValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

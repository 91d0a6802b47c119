/*
 * Binds the document-data list view layout. inflate builds gallero_sdk_document_data_list_view,
 * and bind finds eight required children by id: the bottom sheet and its peek view and arrow, the
 * clear and submit buttons, two text views and the recycler view. The first missing view aborts
 * bind with an exception naming its resource. Otherwise the caller gets the views as final fields
 * and a CoordinatorLayout root through getRoot.
 */
package io.gallero.sdk.ui.documentdata.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.documentdata.R;

/**
 * Holds the views of gallero_sdk_document_data_list_view, with a CoordinatorLayout as the root.
 */
public final class GalleroSdkDocumentDataListViewBinding {
  /**
   * Set by casting the root in bind, which happens only after all eight lookups succeed.
   */
  private final CoordinatorLayout rootView;

  public final ConstraintLayout documentDataBottomPeekView;

  public final LinearLayout documentDataBottomSheet;

  public final ImageView documentDataBottomSheetPeekArrow;

  public final Button documentDataClearButton;

  public final TextView documentDataConfidenceView;

  public final TextView documentDataFieldsCount;

  public final Button documentDataSubmitButton;

  public final RecyclerView documentDataVerticalRecyclerView;

  private GalleroSdkDocumentDataListViewBinding(CoordinatorLayout rootView,
      ConstraintLayout documentDataBottomPeekView, LinearLayout documentDataBottomSheet,
      ImageView documentDataBottomSheetPeekArrow, Button documentDataClearButton,
      TextView documentDataConfidenceView, TextView documentDataFieldsCount,
      Button documentDataSubmitButton, RecyclerView documentDataVerticalRecyclerView) {
    this.rootView = rootView;
    this.documentDataBottomPeekView = documentDataBottomPeekView;
    this.documentDataBottomSheet = documentDataBottomSheet;
    this.documentDataBottomSheetPeekArrow = documentDataBottomSheetPeekArrow;
    this.documentDataClearButton = documentDataClearButton;
    this.documentDataConfidenceView = documentDataConfidenceView;
    this.documentDataFieldsCount = documentDataFieldsCount;
    this.documentDataSubmitButton = documentDataSubmitButton;
    this.documentDataVerticalRecyclerView = documentDataVerticalRecyclerView;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static GalleroSdkDocumentDataListViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached and added with addView when attachToParent is true. That path
   * needs a non-null parent, and the view is already in the parent if bind then throws.
   */
  public static GalleroSdkDocumentDataListViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gallero_sdk_document_data_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order decides the reported id when several views are missing. If both the peek view and
   * the recycler view are absent, the message names document_data_bottom_peek_view.
   */
  public static GalleroSdkDocumentDataListViewBinding bind(View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    // Labeled block: a failed lookup breaks here with id set to the view just searched, and
    // success returns from inside. Any added lookup must assign id before its null check, or the
    // message names the wrong view.
    missingId: {
      id = R.id.document_data_bottom_peek_view;
      ConstraintLayout documentDataBottomPeekView = ViewBindings.findChildViewById(rootView, id);
      if (documentDataBottomPeekView == null) {
        break missingId;
      }

      id = R.id.document_data_bottom_sheet;
      LinearLayout documentDataBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (documentDataBottomSheet == null) {
        break missingId;
      }

      id = R.id.document_data_bottom_sheet_peek_arrow;
      ImageView documentDataBottomSheetPeekArrow = ViewBindings.findChildViewById(rootView, id);
      if (documentDataBottomSheetPeekArrow == null) {
        break missingId;
      }

      id = R.id.document_data_clear_button;
      Button documentDataClearButton = ViewBindings.findChildViewById(rootView, id);
      if (documentDataClearButton == null) {
        break missingId;
      }

      id = R.id.document_data_confidence_view;
      TextView documentDataConfidenceView = ViewBindings.findChildViewById(rootView, id);
      if (documentDataConfidenceView == null) {
        break missingId;
      }

      id = R.id.document_data_fields_count;
      TextView documentDataFieldsCount = ViewBindings.findChildViewById(rootView, id);
      if (documentDataFieldsCount == null) {
        break missingId;
      }

      id = R.id.document_data_submit_button;
      Button documentDataSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (documentDataSubmitButton == null) {
        break missingId;
      }

      // Last lookup, so a missing recycler view is reported only when every earlier view was
      // found.
      id = R.id.document_data_vertical_recycler_view;
      RecyclerView documentDataVerticalRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (documentDataVerticalRecyclerView == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout passes every lookup and then fails here with
      // ClassCastException, not with the missing-view message.
      return new GalleroSdkDocumentDataListViewBinding((CoordinatorLayout) rootView,
          documentDataBottomPeekView, documentDataBottomSheet, documentDataBottomSheetPeekArrow,
          documentDataClearButton, documentDataConfidenceView, documentDataFieldsCount,
          documentDataSubmitButton, documentDataVerticalRecyclerView);
    }
    // The message ends with the resource entry name. For example, a missing fields-count view
    // leaves id = R.id.document_data_fields_count, and the text ends with
    // id/document_data_fields_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

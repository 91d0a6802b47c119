/*
 * Wraps the toast layout, whose FrameLayout root holds one required text view. inflate builds the
 * tree, and bind finds the text view by id and keeps it and the root in final fields.
 */
package io.gallero.sdk.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.base.R;

public final class GalleroSdkViewToastBinding {
  private final FrameLayout rootView;

  public final TextView galleroSdkViewToastText;

  private GalleroSdkViewToastBinding(FrameLayout rootView,
      TextView galleroSdkViewToastText) {
    this.rootView = rootView;
    this.galleroSdkViewToastText = galleroSdkViewToastText;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static GalleroSdkViewToastBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GalleroSdkViewToastBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets it supply layout params. attachToParent true adds
    // the view afterwards and then needs a non-null parent.
    View root = inflater.inflate(R.layout.gallero_sdk_view_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GalleroSdkViewToastBinding bind(View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // With only one lookup, any failure names gallero_sdk_view_toast_text. A root that is not a
    // FrameLayout throws ClassCastException at the return instead.
    missingId: {
      id = R.id.gallero_sdk_view_toast_text;
      TextView galleroSdkViewToastText = ViewBindings.findChildViewById(rootView, id);
      if (galleroSdkViewToastText == null) {
        break missingId;
      }

      return new GalleroSdkViewToastBinding((FrameLayout) rootView, galleroSdkViewToastText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

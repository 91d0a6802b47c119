/*
 * Turns the cancel-button layout into a holder of typed widgets. The inflate methods build the
 * view tree and pass it to bind. bind looks up the text button and the image button below a
 * LinearLayoutCompat root and keeps both, with the root, in final fields.
 */
package io.gallero.sdk.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.base.R;
import io.gallero.sdk.ui.utils.TintableImageButton;

public final class GalleroCancelButtonBinding {
  private final LinearLayoutCompat rootView;

  public final TextView cancelBtn;

  public final TintableImageButton cancelIconBtn;

  private GalleroCancelButtonBinding(LinearLayoutCompat rootView,
      TextView cancelBtn, TintableImageButton cancelIconBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.cancelIconBtn = cancelIconBtn;
  }

  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  public static GalleroCancelButtonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GalleroCancelButtonBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Giving the parent without attaching lets the parent supply layout params. Attachment then
    // happens by hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.gallero_cancel_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GalleroCancelButtonBinding bind(View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // When a view is missing, break leaves id at that lookup. For example, a missing cancelIconBtn
    // is reported by the resource name of R.id.cancelIconBtn.
    missingId: {
      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.cancelIconBtn;
      TintableImageButton cancelIconBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelIconBtn == null) {
        break missingId;
      }

      return new GalleroCancelButtonBinding((LinearLayoutCompat) rootView, cancelBtn,
          cancelIconBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

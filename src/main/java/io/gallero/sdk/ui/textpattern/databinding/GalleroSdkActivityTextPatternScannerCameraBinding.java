/*
 * Holds typed references into the text-pattern scanner activity layout, whose root view is a
 * TextPatternCameraView. bind looks up no children and only casts the root, so the root and
 * textPatternScannerCameraView are the same object, and both inflate overloads go through bind.
 */
package io.gallero.sdk.ui.textpattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.gallero.sdk.ui.textpattern.R;
import io.gallero.sdk.ui.view.textpattern.TextPatternCameraView;

public final class GalleroSdkActivityTextPatternScannerCameraBinding {
  @NonNull
  private final TextPatternCameraView rootView;

  @NonNull
  public final TextPatternCameraView textPatternScannerCameraView;

  private GalleroSdkActivityTextPatternScannerCameraBinding(
      @NonNull TextPatternCameraView rootView,
      @NonNull TextPatternCameraView textPatternScannerCameraView) {
    this.rootView = rootView;
    this.textPatternScannerCameraView = textPatternScannerCameraView;
  }

  @NonNull
  public TextPatternCameraView getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityTextPatternScannerCameraBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityTextPatternScannerCameraBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from the parent
    // while leaving the view detached. The single-argument inflate passes a null parent, so it
    // gets none of those params.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_text_pattern_scanner_camera, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityTextPatternScannerCameraBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is another view type.
    TextPatternCameraView textPatternScannerCameraView = (TextPatternCameraView) rootView;

    return new GalleroSdkActivityTextPatternScannerCameraBinding((TextPatternCameraView) rootView,
        textPatternScannerCameraView);
  }
}

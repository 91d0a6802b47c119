/*
 * View binding for the mock camera layout, whose root is a single ImageView; both inflate and bind
 * end in the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.gallero.sdk.R;

/**
 * Binding of the mock camera's layout (mock_camera_view): the image view that shows the frame
 * the mock camera feeds to the frame handlers.
 */
public final class MockCameraViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView imageView;

  private MockCameraViewBinding(@NonNull ImageView rootView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static MockCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false and added by hand afterwards. Its layout
    // params still come from parent, while the caller decides whether to attach it.
    View root = inflater.inflate(R.layout.mock_camera_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MockCameraViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The layout's root is the image view itself, so the cast needs the root to be an ImageView,
    // and both fields hold the same object.
    ImageView imageView = (ImageView) rootView;
    return new MockCameraViewBinding(imageView, imageView);
  }
}

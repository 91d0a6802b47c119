/*
 * Binds the polygon-editing layout gallero_sdk_polygon_view. inflate builds the view tree and
 * hands its root to bind. bind looks up each required child by id and stops at the first one that
 * is absent. A successful bind yields one object whose final public fields hold the found views,
 * with the root available through getRoot. The root must be a ConstraintLayout, because bind casts
 * it both for the private root field and for editViewRootLayout.
 */
package io.gallero.sdk.ui.docscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.EditPolygonImageView;
import io.gallero.sdk.ui.FadeAnimationView;
import io.gallero.sdk.ui.MagnifierView;
import io.gallero.sdk.ui.docscanner.R;

/**
 * Holds the views of the gallero_sdk_polygon_view layout, looked up once in bind so callers reach
 * them as fields instead of repeated lookups.
 */
public final class GalleroSdkPolygonViewBinding {
  /**
   * Same object as editViewRootLayout; it is kept private and handed out through getRoot.
   */
  private final ConstraintLayout rootView;

  public final FrameLayout bottomBar;

  public final TextView cancel;

  public final TextView detect;

  public final TextView done;

  /**
   * Filled by casting the root view itself rather than by an id lookup, so it is the very instance
   * getRoot returns.
   */
  public final ConstraintLayout editViewRootLayout;

  public final FadeAnimationView fadeAnimationView;

  public final AppCompatTextView hintTextView;

  public final EditPolygonImageView image;

  public final MagnifierView magnifier;

  public final ProgressBar progress;

  public final TextView reset;

  public final TextView rotate;

  public final FrameLayout topBar;

  private GalleroSdkPolygonViewBinding(ConstraintLayout rootView, FrameLayout bottomBar,
      TextView cancel, TextView detect, TextView done, ConstraintLayout editViewRootLayout,
      FadeAnimationView fadeAnimationView, AppCompatTextView hintTextView,
      EditPolygonImageView image, MagnifierView magnifier, ProgressBar progress, TextView reset,
      TextView rotate, FrameLayout topBar) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.cancel = cancel;
    this.detect = detect;
    this.done = done;
    this.editViewRootLayout = editViewRootLayout;
    this.fadeAnimationView = fadeAnimationView;
    this.hintTextView = hintTextView;
    this.image = image;
    this.magnifier = magnifier;
    this.progress = progress;
    this.reset = reset;
    this.rotate = rotate;
    this.topBar = topBar;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and stays detached
   * until the caller adds it somewhere.
   */
  public static GalleroSdkPolygonViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is still passed to inflate so the root's layout params can be built from it, but
   * attaching is done separately with addView. So attachToParent true needs a non-null parent.
   * Because the view is attached before bind runs, a missing-view failure leaves the inflated root
   * already inside the parent.
   */
  public static GalleroSdkPolygonViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.gallero_sdk_polygon_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to ConstraintLayout after the first four lookups. A root of another type
   * therefore surfaces as ClassCastException only when bottomBar, cancel, detect and done are all
   * found.
   */
  public static GalleroSdkPolygonViewBinding bind(View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    // Labeled block: a failed lookup breaks out to the throw below with id still holding the id
    // just searched. A full pass returns from inside the block, so the code after it runs only on
    // failure. Any new lookup must assign id before its null check, or the message will name the
    // previously checked view.
    missingId: {
      id = R.id.bottomBar;
      FrameLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.detect;
      TextView detect = ViewBindings.findChildViewById(rootView, id);
      if (detect == null) {
        break missingId;
      }

      id = R.id.done;
      TextView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      // No id is assigned here because nothing is searched. id still holds R.id.done, which is
      // harmless since no break comes before the next assignment.
      ConstraintLayout editViewRootLayout = (ConstraintLayout) rootView;

      id = R.id.fade_animation_view;
      FadeAnimationView fadeAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (fadeAnimationView == null) {
        break missingId;
      }

      id = R.id.hintTextView;
      AppCompatTextView hintTextView = ViewBindings.findChildViewById(rootView, id);
      if (hintTextView == null) {
        break missingId;
      }

      id = R.id.image;
      EditPolygonImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.magnifier;
      MagnifierView magnifier = ViewBindings.findChildViewById(rootView, id);
      if (magnifier == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.reset;
      TextView reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.rotate;
      TextView rotate = ViewBindings.findChildViewById(rootView, id);
      if (rotate == null) {
        break missingId;
      }

      id = R.id.top_bar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      return new GalleroSdkPolygonViewBinding((ConstraintLayout) rootView, bottomBar, cancel,
          detect, done, editViewRootLayout, fadeAnimationView, hintTextView, image, magnifier,
          progress, reset, rotate, topBar);
    }
    // Turns the numeric id into its resource name in package:type/entry form. For example, a
    // missing cancel view leaves id = R.id.cancel, and the message ends with that view's name
    // ending in id/cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

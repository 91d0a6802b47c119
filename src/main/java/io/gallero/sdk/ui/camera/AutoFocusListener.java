/*
 * Single-method callback invoked when auto focus completes.
 */
package io.gallero.sdk.ui.camera;

public interface AutoFocusListener {
  void onAutoFocusCompleted();
}

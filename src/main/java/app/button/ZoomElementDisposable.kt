/*
 * Removes a page's recorded layout from the zoom scope when the owning effect is disposed.
 */
package app.button

import androidx.compose.runtime.DisposableEffectResult

public class ZoomElementDisposable(
  private val scope: ZoomScope,
  private val elementId: String,
) : DisposableEffectResult {
  public override fun dispose() {
    scope.layouts.remove(elementId)
  }
}

/*
 * Hosts Compose content inside an Android view. setContent stores a composable lambda in
 * observable state, which Content renders, so replacing the lambda recomposes. Composition is
 * created on window attach only once setContent has run, or immediately if the view is already
 * attached.
 */
package app.button

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import io.gallero.sdk.ui.BasePolygonView

public class ArComposeView(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0,
) : AbstractComposeView(context, attrs, defStyle), BasePolygonView {

  private val contentState =
    mutableStateOf<@Composable (() -> Unit)?>(null)

  public override val shouldCreateCompositionOnAttachedToWindow: Boolean
    get() = shouldCreateComposition

  private var shouldCreateComposition = false

  fun setContent(content: @Composable () -> Unit) {
    shouldCreateComposition = true
    contentState.value = content
    if (isAttachedToWindow) {
      // if we're already attached to window, we must create composition manually
      createComposition()
    }
  }

  @Composable
  override fun Content() {
    contentState.value?.invoke()
  }

  /**
   * Reports this class's name to accessibility services instead of the base class's name.
   */
  override fun getAccessibilityClassName(): CharSequence {
    return ArComposeView::class.java.name
  }
}

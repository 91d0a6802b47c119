/*
 * Renders a dropdown menu with two fixed entries, reorder pages and delete all, styled from a
 * ReviewMorePopupMenu configuration. ReviewDropDownMenu shares visibility with its caller through
 * the expanded state: dismissing the menu or clicking an entry sets it to false, and a click then
 * reports a ReviewUiAction through onUiAction. ReviewMorePopupItem draws one entry, showing its
 * icon and title only when each is configured visible.
 */
package app.review

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import app.ui.common.stringTextValue
import app.ui.common.styledTextValue
import app.ui.document.R
import io.gallero.sdk.ui_v2.common.PopupMenuItem
import io.gallero.sdk.ui_v2.document.configuration.ReviewMorePopupMenu
import ui.theme.LocalGalleroTheme
import ui.theme.withShadow

@Composable
fun ReviewDropDownMenu(
  modifier: Modifier = Modifier,
  config: ReviewMorePopupMenu,
  offset: Offset,
  expanded: MutableState<Boolean>,
  onUiAction: (ReviewUiAction) -> Unit,
) {
  // Background is applied before clip and padding, so the 3dp padding sits inside the colored
  // area.
  val dropdownMenuModifier = modifier
      .wrapContentSize()
      .background(config.backgroundColor.colorOrPalette())
      .clip(RoundedCornerShape(8.dp))
      .padding(3.dp)

  // Visibility follows expanded.value; an outside tap or back press writes false into the shared
  // state, so the caller sees the menu close.
  DropdownMenu(
      expanded = expanded.value,
      onDismissRequest = { expanded.value = false },
      modifier = dropdownMenuModifier,
      // The offset is given in pixels and converted to dp here
      offset = DpOffset(
          x = with(LocalDensity.current) { offset.x.toDp() },
          y = with(LocalDensity.current) { offset.y.toDp() },
      ),
  ) {
    ReviewMorePopupItem(
        popupMenuItem = config.reorderPages,
        icon = R.drawable.ic_reorder_pages,
        onClick = {
          expanded.value = false
          onUiAction(ReviewUiAction.ReorderPages)
        },
    )
    ReviewMorePopupItem(
        popupMenuItem = config.deleteAll,
        icon = R.drawable.ic_delete_all,
        onClick = {
          expanded.value = false
          onUiAction(ReviewUiAction.DeleteAll)
        },
    )
  }
}

@Composable
private fun ReviewMorePopupItem(
  modifier: Modifier = Modifier,
  popupMenuItem: PopupMenuItem,
  icon: Int,
  onClick: () -> Unit,
) {
  // The label is resolved outside the semantics block and set on the whole item, so accessibility
  // services announce it as one button.
  val accessibilityLabel = popupMenuItem.accessibilityDescription.stringTextValue()
  DropdownMenuItem(
      onClick = onClick,
      modifier = modifier.semantics {
        contentDescription = accessibilityLabel
        role = Role.Button
      },
  ) {
    if (popupMenuItem.icon.visible) {
      Icon(
          painter = painterResource(icon),
          contentDescription = null,
          tint = popupMenuItem.icon.color.colorOrPalette(),
      )
      // The 12dp gap exists only with the icon, so a hidden icon leaves the title at the start.
      Spacer(modifier = Modifier.width(12.dp))
    }
    if (popupMenuItem.title.visible) {
      val styledTitle = popupMenuItem.title.styledTextValue()
      // withShadow derives the text style from the theme's body1 and the title's own
      // configuration.
      val textStyle = LocalGalleroTheme.current.typography.body1.withShadow(popupMenuItem.title)

      // An explicit color takes precedence over the color in textStyle.
      Text(
          text = styledTitle,
          modifier = Modifier,
          color = popupMenuItem.title.color.colorOrPalette(),
          style = textStyle,
      )
    }
  }
}

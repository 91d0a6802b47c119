/*
 * Builds the review screen's Compose controls: a zoom button, an animated icon button, and a
 * bottom bar of editing actions plus submit. ReviewBottomBar stacks ReviewBottomButtonsRow above a
 * full-width submit button and passes the same rotation state to both, so a non-null rotation
 * disables every action in either part. No composable here holds state of its own; user input
 * leaves only through onUiAction or the given lambdas. Colors and accessibility text come from the
 * configuration objects, resolved through colorOrPalette and stringTextValue.
 */
package app.review

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.IconButton as MaterialIconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.IconButton
import io.gallero.sdk.ui_v2.common.RoundButton
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.document.configuration.ReviewBottomBarConfiguration
import app.button.GalleroBarButton
import app.button.GalleroButton
import app.button.GalleroRoundButton
import app.button.safeContentArea
import app.valvono.host.ReviewRotation
import app.resources.R
import app.ui.common.stringTextValue
import ui.theme.alphaDimIf
import app.ui.theme.ButtonDimensions

@Composable
fun ZoomButton(
  modifier: Modifier = Modifier,
  config: RoundButton,
  onZoom: () -> Unit,
  isVisible: Boolean,
) {
  // When hidden, nothing is composed at all, so there is no enter or exit animation, unlike
  // PageSideButton.
  if (!isVisible) return
  GalleroRoundButton(
    modifier = modifier,
    backgroundColor = config.backgroundColor.colorOrPalette(),
    onClickAction = onZoom,
    contentDescription = config.accessibilityDescription.stringTextValue(),
  ) {
    // The icon's description is null because the round button already receives the description
    // from config, so the text is set once, on the button.
    Icon(
      painter = painterResource(R.drawable.ic_zoom),
      contentDescription = null,
      tint = config.foregroundColor.colorOrPalette(),
    )
  }
}

@Composable
fun PageSideButton(
  modifier: Modifier = Modifier,
  iconStyle: IconButton,
  iconRes: Int,
  isVisible: Boolean,
  isEnabled: Boolean,
  onClick: () -> Unit,
) {
  // There are two separate gates: iconStyle.visible removes the button from composition with no
  // animation, while isVisible below only drives the fade and scale. Both must be true for the
  // button to show.
  if (!iconStyle.visible) return

  val description = iconStyle.accessibilityDescription.stringTextValue()

  // Semantics are merged on the animated wrapper, so the whole button is exposed as one node with
  // the Image role and the style's description.
  AnimatedVisibility(
    modifier = modifier.semantics(mergeDescendants = true) {
      contentDescription = description
      role = Role.Image
    },
    visible = isVisible,
    enter = fadeIn() + scaleIn(),
    exit = fadeOut() + scaleOut()
  ) {
    // A disabled button still receives clicks and stays interactive at the framework level. The
    // only visual cue is the reduced alpha from alphaDimIf.
    MaterialIconButton(
      // Clicks are ignored while the button is disabled
      onClick = { if (isEnabled) onClick() },
      modifier = Modifier
        .fillMaxSize()
        .alphaDimIf(!isEnabled),
    ) {
      Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
      ) {
        Icon(
          painter = painterResource(iconRes),
          contentDescription = description,
          tint = iconStyle.color.colorOrPalette(),
        )
      }
    }
  }
}


/**
 * Review Bottom Bar
 *
 * Bottom action bar with buttons for editing operations (Retake, Crop, Rotate, Add, Delete) 
 * and Submit button to proceed.
 *
 * While a rotation is in progress, all buttons including Submit are disabled.
 * 
 * @param config Button configurations
 * @param bottomBarBackground Background color
 * @param rotation Current rotation state, or null if no rotation is in progress
 * @param onUiAction Callback for UI actions
 */
@Composable
fun ReviewBottomBar(
  modifier: Modifier = Modifier,
  config: ReviewBottomBarConfiguration,
  bottomBarBackground: GalleroColor,
  onUiAction: (UiAction) -> Unit,
  rotation: ReviewRotation?,
  pageCount: Int,
  maxPages: Int,
) {
  // The buttons row and the submit box share one column, so the bar background covers both.
  Column(
    modifier = modifier
      .background(bottomBarBackground.colorOrPalette())
      .safeContentArea(false),
  ) {
    ReviewBottomButtonsRow(
      modifier = Modifier.fillMaxWidth(),
      configuration = config,
      onUiAction = onUiAction,
      rotation = rotation,
      pageCount = pageCount,
      maxPages = maxPages,
    )
    // Submit sits in its own box with 20dp side padding and 8dp vertical padding. requiredHeight
    // forces exactly 48dp even if the parent offers less.
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .padding(horizontal = 20.dp, vertical = 8.dp),
    ) {
      // Submit is enabled only when rotation is null, the same condition the row uses for its
      // rotationMode.
      GalleroButton(
        modifier = Modifier
          .fillMaxWidth()
          .requiredHeight(48.dp),
        config = config.submitButton,
        enabled = rotation == null,
        onClick = { onUiAction(UiAction.Submit) },
      )
    }
  }
}

@Composable
fun ReviewBottomButtonsRow(
  modifier: Modifier = Modifier,
  configuration: ReviewBottomBarConfiguration,
  onUiAction: (UiAction) -> Unit,
  rotation: ReviewRotation?,
  pageCount: Int,
  maxPages: Int,
) {
  // Any non-null rotation counts as rotation mode and disables all five buttons below.
  val rotationMode = rotation != null

  // Each of the five buttons has weight 1f, so they split equally the width left after four 8dp
  // spacers and 16dp side padding. For example, on a 360dp width: 360 - 32 - 32 = 296, so each
  // button gets 59.2dp.
  Row(
    modifier = modifier
      .wrapContentHeight()
      .padding(horizontal = 16.dp)
      .padding(top = 12.dp),
    horizontalArrangement = Arrangement.Center,
  ) {

    // Add also depends on page count. With maxPages 5, pageCount 4 enables it and pageCount 5
    // disables it; a maxPages of 0 or less keeps it disabled at all times.
    GalleroBarButton(
      modifier = Modifier
        .defaultMinSize(minHeight = ButtonDimensions.MinimumButtonHeight)
        .weight(1f),
      config = configuration.addButton,
      painter = painterResource(R.drawable.ic_add),
      // Adding is only possible below the page limit
      enabled = !rotationMode && pageCount < maxPages,
      onClick = { onUiAction(UiAction.Add) },
    )

    Spacer(modifier = Modifier.width(8.dp))


    GalleroBarButton(
      modifier = Modifier
        .defaultMinSize(minHeight = ButtonDimensions.MinimumButtonHeight)
        .weight(1f),
      config = configuration.retakeButton,
      painter = painterResource(R.drawable.ic_retry),
      enabled = !rotationMode,
      onClick = { onUiAction(UiAction.Retake) },
    )

    Spacer(modifier = Modifier.width(8.dp))

    GalleroBarButton(
      modifier = Modifier
        .defaultMinSize(minHeight = ButtonDimensions.MinimumButtonHeight)
        .weight(1f),
      config = configuration.cropButton,
      painter = painterResource(R.drawable.ic_crop),
      enabled = !rotationMode,
      onClick = { onUiAction(UiAction.Crop) },
    )

    Spacer(modifier = Modifier.width(8.dp))

    // showProgress is true only for ReviewRotation.Default. Any other non-null rotation disables
    // the button without showing progress.
    GalleroBarButton(
      modifier = Modifier
        .defaultMinSize(minHeight = ButtonDimensions.MinimumButtonHeight)
        .weight(1f),
      config = configuration.rotateButton,
      painter = painterResource(R.drawable.ic_rotate),
      enabled = !rotationMode,
      showProgress = rotation == ReviewRotation.Default,
      onClick = { onUiAction(UiAction.Rotate) },
    )

    Spacer(modifier = Modifier.width(8.dp))

    // Like Retake and Crop, Delete is blocked only by rotation mode, not by page count, so it
    // stays enabled even with a single page.
    GalleroBarButton(
      modifier = Modifier
        .defaultMinSize(minHeight = ButtonDimensions.MinimumButtonHeight)
        .weight(1f),
      config = configuration.deleteButton,
      painter = painterResource(R.drawable.ic_trash),
      enabled = !rotationMode,
      onClick = { onUiAction(UiAction.Delete) },
    )
  }
}

/*
 * Draws a camera action bar in Compose: a centred row with up to three round buttons for flash,
 * zoom and camera switching, each shown only when its configuration marks it visible. The buttons
 * read `State` values, so they recompose when the flash, lens or zoom value changes. Each click
 * only passes a fixed `CameraAction` to the shared `onAction` callback and changes no state here.
 * All three buttons draw through `GalleroRoundButton`, which supplies the circular shape, the
 * minimum size, the ripple and the click semantics.
 */
package app.button

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.camera.compose.CameraAction
import app.dimens.Dimens
import app.resources.R
import app.ui.common.stringTextValue
import io.gallero.sdk.ui_v2.common.ActionBarConfiguration
import io.gallero.sdk.ui_v2.common.CameraLens
import io.gallero.sdk.ui_v2.common.RoundButton
import io.gallero.sdk.ui_v2.common.GalleroColor
import ui.theme.LocalGalleroTheme
import java.util.Locale

/**
 * Predefined size for all action buttons on the camera action bar.
 */
private val buttonSize = 48.dp

/**
 * Gallero camera action bar.
 *
 * @param config Gallero camera action bar configuration.
 * @param flashEnabled Indicates if flash is enabled or not.
 * @param cameraModule Currently active camera lens.
 * @param flashButtonEnabled if the flash button should be shown.
 * @param zoomState Current zoom factor.
 * @param onAction Action event callback.
 */
@Composable
fun GalleroCameraActionBar(
    config: ActionBarConfiguration,
    flashEnabled: State<Boolean>,
    cameraModule: State<CameraLens>,
    flashButtonEnabled: State<Boolean>,
    zoomState: State<Float>,
    onAction: (CameraAction) -> Unit
) {
    // The buttons sit in the order flash, zoom, camera switch, 16dp apart and centred as a group,
    // so hiding one keeps the rest in the middle of the bar.
    Row(
        modifier = Modifier
            .height(Dimens.actionBarHeight)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Flash needs two checks: a visible configuration still hides the button when
        // `flashButtonEnabled` is false, and reading `.value` here recomposes the bar when that
        // flag changes.
        if (config.flashButton.visible && flashButtonEnabled.value) {
            FlashButton(
                button = config.flashButton,
                flashEnabled = flashEnabled,
                onAction = onAction
            )
        }

        if (config.zoomButton.visible) {
            ZoomButton(
                button = config.zoomButton,
                zoomFactorState = zoomState,
                onAction = onAction
            )
        }

        if (config.flipCameraButton.visible) {
            CameraModuleButton(
                button = config.flipCameraButton,
                cameraLens = cameraModule,
                onAction = onAction
            )
        }
    }
}

/**
 * Shared round button shell: a fixed height of `buttonSize` and at least that width, so wider
 * content such as longer zoom text can stretch it into a pill.
 */
@Composable
internal fun GalleroRoundButton(
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    onClickAction: () -> Unit,
    contentDescription: String?,
    content: @Composable BoxScope.() -> Unit,
) {
    val contentAlignment = Alignment.Center
    // Remembered so that the ripple colour object is built once for each button instance rather
    // than on every recomposition.
    val rippleColor = remember { GalleroColor("?sbColorSurfaceLow") }
    val interactionSource = remember { MutableInteractionSource() }

    // Clipping to `CircleShape` comes before `clickable`, `indication` and `background`, so the
    // ripple and fill stay inside the circle; the 7dp padding comes last and only insets the
    // content.
    Box(
        modifier = modifier
            .sizeIn(minWidth = buttonSize)
            .height(buttonSize)
            .clip(CircleShape)
            .clickable(
                onClickLabel = contentDescription?.stringTextValue(),
                role = Role.Button,
                onClick = onClickAction
            )
            .indication(interactionSource, ripple(color = rippleColor.colorOrPalette()))
            .background(backgroundColor, CircleShape)
            .padding(7.dp),
        contentAlignment = contentAlignment
    ) {
        // Content is centred by the `Alignment.Center` set above.
        content()
    }
}

@Composable
private fun ZoomButton(
    button: RoundButton,
    zoomFactorState: State<Float>,
    onAction: (CameraAction) -> Unit
) {
    // Resolved once and reused both as the click label and as the text's content description.
    val zoomButtonContentDescription = button.accessibilityDescription.stringTextValue()
    GalleroRoundButton(
        // Test tags are exposed as resource ids for UI automation.
        modifier = Modifier.semantics {
            testTag = "ZOOM_BUTTON"
            testTagsAsResourceId = true
        },
        backgroundColor = button.backgroundColor.colorOrPalette(),
        onClickAction = { onAction(ZoomCycleAction) },
        contentDescription = zoomButtonContentDescription,
    ) {
        // Factors of 10 or more drop the decimal, so 12.34 shows "12x" and 2.0 shows "2.0x"; 9.96
        // takes the one-decimal branch and shows "10.0x". `Locale.ROOT` keeps '.' as the decimal
        // separator on every device locale.
        val text = if (zoomFactorState.value >= 10.0f) {
            "%.0fx"
        } else {
            "%.1fx"
        }.format(Locale.ROOT, zoomFactorState.value)

        // The semantics description replaces the visible number for accessibility services; a
        // single line with an ellipsis keeps long text from wrapping inside the fixed-height
        // button.
        Text(
            modifier = Modifier.semantics {
                contentDescription = zoomButtonContentDescription
            },
            text = text,
            color = button.foregroundColor.colorOrPalette(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = LocalGalleroTheme.current.typography.caption2
        )
    }
}

@Composable
private fun FlashButton(
    button: RoundButton,
    flashEnabled: State<Boolean>,
    onAction: (CameraAction) -> Unit,
) {
    val background: GalleroColor
    val foreground: GalleroColor
    val icon: Painter

    // Flash on selects the active colour pair and the flash-on icon, otherwise the default pair
    // and the flash-off icon; each `val` is assigned exactly once on either branch.
    if (flashEnabled.value) {
        background = button.activeBackgroundColor
        foreground = button.activeForegroundColor
        icon = painterResource(R.drawable.ic_flash_on)
    } else {
        background = button.backgroundColor
        foreground = button.foregroundColor
        icon = painterResource(R.drawable.ic_flash_off)
    }

    // A click only sends `ToggleFlashAction`; the look changes only when the caller updates
    // `flashEnabled`.
    GalleroRoundButton(
        modifier = Modifier.semantics {
            testTag = "FLASH_BUTTON"
            testTagsAsResourceId = true
        },
        backgroundColor = background.colorOrPalette(),
        onClickAction = { onAction(ToggleFlashAction) },
        contentDescription = button.accessibilityDescription.stringTextValue(),
    ) {
        // The same accessibility description is used for both the click label and the icon.
        Icon(
            painter = icon,
            contentDescription = button.accessibilityDescription.stringTextValue(),
            tint = foreground.colorOrPalette()
        )
    }
}

@Composable
private fun CameraModuleButton(
    button: RoundButton,
    cameraLens: State<CameraLens>,
    onAction: (CameraAction) -> Unit,
) {
    val background: GalleroColor
    val foreground: GalleroColor

    // Only `CameraLens.FRONT` uses the active colours; every other lens falls back to the default
    // pair.
    if (cameraLens.value == CameraLens.FRONT) {
        background = button.activeBackgroundColor
        foreground = button.activeForegroundColor
    } else {
        background = button.backgroundColor
        foreground = button.foregroundColor
    }

    GalleroRoundButton(
        modifier = Modifier.semantics {
            testTag = "CAMERA_MODULE_BUTTON"
            testTagsAsResourceId = true
        },
        backgroundColor = background.colorOrPalette(),
        onClickAction = { onAction(SwitchCameraAction) },
        contentDescription = button.accessibilityDescription.stringTextValue(),
    ) {
        // The icon stays the same for every lens, so only the colours show which lens is active.
        Icon(
            painter = painterResource(R.drawable.ic_change_camera_lense),
            contentDescription = button.accessibilityDescription.stringTextValue(),
            tint = foreground.colorOrPalette()
        )
    }
}

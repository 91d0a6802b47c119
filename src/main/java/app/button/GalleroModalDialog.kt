/*
 * Composables that show a modal dialog over the screen. GalleroDialogWrapper turns a nullable
 * GalleroDialogHandler into alignment, visibility, dismiss-lock and color settings. It hands them
 * to GalleroModalDialog, which fades in a full-screen Scrim and a rounded Surface holding
 * GalleroAlert. A null handler hides the dialog, and a scrim tap goes to the handler's cancel
 * click unless the dialog is locked.
 */
package app.button

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import ui.theme.paletteColor

/**
 * Use this function to render a dialog inside a composable.
 * Simply construct the [GalleroDialogHandler] object to achieve the desired alert type and put it here.
 */
@Composable
fun GalleroDialogWrapper(
    modifier: Modifier = Modifier,
    dialogHandler: GalleroDialogHandler?,
) {
    // A null handler means hidden, so every derived value falls back to a default to keep the call
    // valid during the fade-out.
    val alignment = dialogHandler?.dialogAlignment ?: Alignment.Center
    val visibility = dialogHandler != null
    val shouldLock = dialogHandler?.shouldLock ?: false

    val surfaceColor = dialogHandler?.config?.sheetColor?.colorOrPalette() ?: Color.White

    val scrimColor = dialogHandler?.config?.modalOverlayColor?.colorOrPalette() ?: Color.Black

    // Content color comes from the title's color, falling back to black when the handler, config,
    // title or color is null.
    val contentColor = dialogHandler?.config?.title?.color?.colorOrPalette() ?: Color.Black

    GalleroModalDialog(
        modifier = modifier,
        alignment = alignment,
        visible = visibility,
        lockDismiss = shouldLock,
        surfaceColor = surfaceColor,
        scrimNormalColor = scrimColor,
        contentColor = contentColor,
        onDismissClick = dialogHandler?.cancelButtonClick ?: {},
    ) {
        // The alert is composed only while a handler exists, since its config and callbacks come
        // from the handler.
        if (dialogHandler != null) {
            GalleroAlert(
                config = dialogHandler.config,
                okClick = dialogHandler.okButtonClick,
                actionClick = dialogHandler.actionButtonClick,
                cancelClick = dialogHandler.cancelButtonClick,
            )
        }
    }
}

/**
 * When [lockDismiss] is true, tapping the scrim does not call [onDismissClick].
 */
@Composable
fun GalleroModalDialog(
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.BottomCenter,
    visible: Boolean,
    lockDismiss: Boolean = false,
    surfaceColor: Color = paletteColor { sbColorSurface },
    scrimNormalColor: Color = paletteColor { sbColorModalOverlay },
    contentColor: Color = paletteColor { sbColorOnSurface },
    onDismissClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Both entering and leaving fade over 250 ms, and the whole tree below is removed once the
    // exit finishes.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(animationSpec = tween(durationMillis = 250)),
        exit = fadeOut(animationSpec = tween(durationMillis = 250)),
    ) {
        // Grouping for traversal lets accessibility services visit the scrim and dialog content
        // together.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .semantics { isTraversalGroup = true }
        ) {
            Box(modifier = Modifier.fillMaxSize()) {
                Scrim(
                    color = scrimNormalColor,
                    onDismissClick = {
                        if (!lockDismiss) {
                            onDismissClick()
                        }
                    },
                    visible = visible,
                )
            }

            // Declared after the scrim, this layer draws above it, and its semantic click action
            // does nothing but report itself as handled.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .safeContentArea(addNavigationBarPadding = false, addPaddingEnd = false)
                    .semantics { onClick { true } }
            ) {
                // The caller's modifier applies here, and the sheet is capped at 500 dp wide. This
                // default places it at BottomCenter, while the wrapper passes Center when the
                // handler gives no alignment.
                Box(
                    modifier = modifier
                        .sizeIn(maxWidth = 500.dp)
                        .align(alignment)
                ) {
                    Surface(
                        modifier = Modifier,
                        shape = RoundedCornerShape(8.dp),
                        color = surfaceColor,
                        contentColor = contentColor,
                        elevation = 4.dp,
                    ) {
                        content()
                    }
                }
            }
        }
    }
}

@Composable
private fun Scrim(
    color: Color,
    onDismissClick: () -> Unit,
    visible: Boolean,
) {
    // An unspecified color skips the scrim entirely, so there is then nothing to tap for
    // dismissal.
    if (color.isSpecified) {
        // This alpha animates separately from the AnimatedVisibility fade and uses the default
        // TweenSpec.
        val alpha by animateFloatAsState(
            targetValue = if (visible) 1f else 0f,
            animationSpec = TweenSpec(),
        )
        // Taps on the scrim only dismiss while the dialog is visible
        val dismissModifier = if (visible) {
            // Keying on the callback restarts tap detection whenever a different lambda instance
            // is passed.
            Modifier.pointerInput(onDismissClick) {
                detectTapGestures { onDismissClick() }
            }
        } else {
            Modifier
        }
        Canvas(
            Modifier
                .fillMaxSize()
                .then(dismissModifier)
        ) {
            // The rect's alpha multiplies the color's own alpha, so half-transparent overlay color
            // at alpha 0.5 draws at 0.25.
            drawRect(color = color, alpha = alpha)
        }
    }
}

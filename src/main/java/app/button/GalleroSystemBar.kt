/*
 * Composable helpers that set up the hosting Activity window's system bars, request a screen
 * orientation, and turn system bar insets into padding. GalleroSystemBar and
 * Modifier.galleroSystemBar each get a WindowInsetsControllerCompat for the window once, after
 * first composition, and set bar colors, icon appearance, contrast enforcement and bar visibility.
 * GalleroSystemBar hands the controller to SystemBarsDisposable so that hidden bars are shown
 * again when it leaves composition. getSaveAreaPadding combines system bar insets with flags read
 * from topBarState, and safeContentArea applies that result as padding. Window and activity
 * changes are skipped when the view is in edit mode.
 */
package app.button

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build
import android.view.WindowManager

import androidx.annotation.RequiresApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import io.gallero.sdk.ui_v2.common.OrientationLock

/**
 * Applies bar settings to the window and then composes block; because the effect is keyed on Unit,
 * changing any argument later does not reapply the settings.
 */
@Composable
fun GalleroSystemBar(
    navigationBarColor: Color = Color.Unspecified,
    statusBarColor: Color? = null,
    lightStatusBarIcons: Boolean = false,
    lightNavigationBarIcons: Boolean? = null,
    showSystemBars: Boolean? = null,
    showStatusBar: Boolean = true,
    showNavigationBar: Boolean = true,
    block: @Composable () -> Unit,
) {

    val colorNavigationBarColor = navigationBarColor
    val colorStatusBarColor = statusBarColor
    // colorNavigationBarIcons holds lightStatusBarIcons and drives the status bar appearance,
    // while colorStatusBarIcons holds lightNavigationBarIcons and drives the navigation bar.
    val colorNavigationBarIcons = lightStatusBarIcons
    val colorStatusBarIcons = lightNavigationBarIcons
    val showNavigationBarIcon = showNavigationBar
    val showStatusBarIcon = showStatusBar

    val view = LocalView.current
    // In edit mode there is no real window, so only block is composed.
    if (!view.isInEditMode) {
        DisposableEffect(Unit) {
            // The view's context must itself be an Activity; a null window ends the effect with a
            // result that does nothing on dispose.
            val window = (view.context as Activity).window ?: return@DisposableEffect EmptyDisposable()
            val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)

            // Colors are set directly only up to API 26; a null statusBarColor falls back to the
            // navigation bar color.
            if (Build.VERSION.SDK_INT <= 26) {
                window.navigationBarColor = colorNavigationBarColor.toArgb()
                window.statusBarColor = colorStatusBarColor?.toArgb() ?: colorNavigationBarColor.toArgb()
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            }

            // The contrast-enforcement properties exist from API 29: status bar contrast is turned
            // off, navigation bar contrast stays on.
            if (Build.VERSION.SDK_INT >= 29) {
                window.isStatusBarContrastEnforced = false
                window.isNavigationBarContrastEnforced = true
            }
            windowInsetsController.isAppearanceLightStatusBars = colorNavigationBarIcons

            // Null lightNavigationBarIcons means the opposite of lightStatusBarIcons; for example,
            // true with null gives dark navigation bar icons.
            windowInsetsController.isAppearanceLightNavigationBars =
                colorStatusBarIcons ?: !colorNavigationBarIcons

            // showSystemBars == false hides both bars whatever the per-bar flags say; null or true
            // falls through to showStatusBar and showNavigationBar.
            if (showSystemBars == false) {
                windowInsetsController.hide(WindowInsetsCompat.Type.statusBars())
                windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
                windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            } else {
                // Handle navigation bar and status bar visibility
                if (!showStatusBarIcon) {
                    windowInsetsController.hide(WindowInsetsCompat.Type.statusBars())
                    windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }

                if (!showNavigationBarIcon) {
                    windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
                    windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            }

            // The disposable receives the same flags so that it only restores the bars if this
            // effect hid one of them.
            SystemBarsDisposable(showSystemBars, showStatusBarIcon, showNavigationBarIcon, windowInsetsController)
        }
    }
    // block runs in every case, including edit mode and a null window.
    block()
}

/**
 * Returns the system bar insets as padding, with each side dropped to 0.dp when its flag is off.
 */
@Composable
fun getSaveAreaPadding(
    addStatusBarPadding: Boolean = true,
    addNavigationBarPadding: Boolean = true,
    addPaddingStart: Boolean = true,
    addPaddingEnd: Boolean = true,
): PaddingValues {
    val density = LocalDensity.current
    val windowInsets = WindowInsets.systemBars

    // asPaddingValues converts the raw pixel insets to Dp using the current density.
    val windowInsetsPadding = windowInsets.asPaddingValues(density)

    val layoutDirection = LocalLayoutDirection.current
    // The top and bottom insets need both the caller's flag and the flag in
    // LocalGalleroTopBarConfiguration. Start and end insets depend only on the caller.
    val topBarConfiguration = topBarState.current

    val topPadding = windowInsetsPadding.calculateTopPadding()
    val bottomPadding = windowInsetsPadding.calculateBottomPadding()
    // Start and end are resolved by layout direction, so in a right-to-left layout start takes the
    // right-hand inset.
    val startPadding = windowInsetsPadding.calculateStartPadding(layoutDirection)
    val endPadding = windowInsetsPadding.calculateEndPadding(layoutDirection)

    // For example, addStatusBarPadding = true with a configuration whose addStatusBarPadding is
    // false gives top = 0.dp.
    return PaddingValues(
        start = if (addPaddingStart) startPadding else 0.dp,
        top = if (addStatusBarPadding && topBarConfiguration.addStatusBarPadding) topPadding else 0.dp,
        end = if (addPaddingEnd) endPadding else 0.dp,
        bottom = if (addNavigationBarPadding && topBarConfiguration.addNavigationBarPadding) bottomPadding else 0.dp
    )
}

/**
 * A Composable modifier that requests the given [orientation] for the hosting activity.
 *
 * @param orientation The requested orientation: [OrientationLock.PORTRAIT], [OrientationLock.LANDSCAPE],
 * or [OrientationLock.NONE] for sensor-based rotation.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
@Composable
fun Modifier.requestOrientation(orientation: OrientationLock): Modifier {
    val view = LocalView.current
    val context = LocalContext.current

    if (!view.isInEditMode) {
        // Keyed on Unit, so the orientation is requested once; a later change to orientation is
        // not requested again, and a context that is not an Activity is ignored.
        LaunchedEffect(Unit) {
            (context as? Activity)?.requestedOrientation = when (orientation) {
                OrientationLock.LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                OrientationLock.PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                OrientationLock.NONE -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }
        }
    }
    // The receiver is returned unchanged; the call only has the side effect.
    return this
}

/**
 * Pads the content by getSaveAreaPadding, appended after the existing modifier chain.
 */
@Composable
fun Modifier.safeContentArea(
    addStatusBarPadding: Boolean = true,
    addNavigationBarPadding: Boolean = true,
    addPaddingStart: Boolean = true,
    addPaddingEnd: Boolean = true,
): Modifier {
    val padding = getSaveAreaPadding(addStatusBarPadding, addNavigationBarPadding, addPaddingStart, addPaddingEnd)
    return this.then(
        Modifier.padding(
            start = padding.calculateStartPadding(LocalLayoutDirection.current),
            top = padding.calculateTopPadding(),
            end = padding.calculateEndPadding(LocalLayoutDirection.current),
            bottom = padding.calculateBottomPadding(),
        )
    )
}

/**
 * Sets the window's bars once and, unlike GalleroSystemBar, explicitly shows a bar when its flag
 * is true.
 */
@Composable
fun Modifier.galleroSystemBar(
    statusBarColor: Color = Color.Unspecified,
    navigationBarColor: Color = Color.Unspecified,
    lightNavigationBarIcons: Boolean = false,
    lightStatusBarIcons: Boolean = false,
    showNavigationBar: Boolean = true,
    showStatusBar: Boolean = true,
): Modifier {
    val colorStatusBar = statusBarColor
    val colorNavigationBar = navigationBarColor

    val view = LocalView.current

    if (view.isInEditMode) {
        return this
    }

    // Unlike GalleroSystemBar, nothing is restored when this leaves composition.
    LaunchedEffect(Unit) {
        // A null window ends the effect without changing anything.
        val window = (view.context as Activity).window ?: return@LaunchedEffect
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)

        // Colors are set without fallback up to API 29, and the range overlaps the next check, so
        // on API 29 both blocks run.
        if (Build.VERSION.SDK_INT <= 29) {
            window.navigationBarColor = colorNavigationBar.toArgb()
            window.statusBarColor = colorStatusBar.toArgb()
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }

        if (Build.VERSION.SDK_INT >= 29) {
            window.isStatusBarContrastEnforced = false
            // Both contrast enforcements are turned off here, whereas GalleroSystemBar keeps
            // navigation bar contrast on.
            window.isNavigationBarContrastEnforced = false
        }
        windowInsetsController.isAppearanceLightStatusBars = lightStatusBarIcons
        windowInsetsController.isAppearanceLightNavigationBars = lightNavigationBarIcons

        if (!showStatusBar) {
            windowInsetsController.hide(WindowInsetsCompat.Type.statusBars())
            windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            windowInsetsController.show(WindowInsetsCompat.Type.statusBars())
            windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
        }

        // systemBarsBehavior is a single value, so this block's assignment replaces the one above;
        // for example, showStatusBar = false with showNavigationBar = true leaves the status bar
        // hidden with BEHAVIOR_DEFAULT.
        if (!showNavigationBar) {
            windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
            windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else  {
            windowInsetsController.show(WindowInsetsCompat.Type.navigationBars())
            windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
        }
    }
    return this
}

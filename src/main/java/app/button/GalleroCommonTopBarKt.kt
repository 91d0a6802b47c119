/*
 * Builds a configurable Compose top app bar from Gallero SDK configuration objects, with a leading
 * back control, a title and a trailing actions slot. commonTopBar reads one TopBarConfiguration
 * and also drives the system status bar through GalleroSystemBar. dynamicTopBar takes the same
 * pieces as separate parameters and leaves the status bar alone. For a HIDDEN fill mode, both
 * render only a zero-height Box. Otherwise both delegate to topBarContent, which resolves colors,
 * applies the SOLID or GRADIENT background and lays out the three regions.
 */
package app.button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.R
import app.ui.common.stringTextValue
import app.ui.common.styledTextValue
import ui.theme.LocalGalleroTheme
import ui.theme.withShadow
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.TopBarConfiguration
import io.gallero.sdk.ui_v2.common.OverlayFill
import io.gallero.sdk.ui_v2.common.OverlayTheme

/**
 * Used as the minimum width of the leading back-control box, not as a bar height.
 */
private val commonBarHeight: Dp = 64.dp
/**
 * Used as the maximum width of the leading text button while a non-blank title is shown, not as a
 * bar height.
 */
private val dynamicBarHeight: Dp = 120.dp
/**
 * A read with no provider above it gets a new GalleroTopBarConfiguration from createDefaultState,
 * made by the compositionLocalOf default factory.
 */
val topBarState = compositionLocalOf { createDefaultState() }
/**
 * Fallback configuration with a visible gray title, SOLID fill, DARK status bar theme (so
 * commonTopBar asks for light status bar icons), a red bar color and a visible cancel button.
 */
val defaultTopBarConfiguration: TopBarConfiguration = TopBarConfiguration(
    StyledText(
        visible = true,
        "Scan Item",
        GalleroColor(Color.Gray),
        false
    ),
    OverlayFill.SOLID,
    OverlayTheme.DARK,
    GalleroColor(Color.Red),
    ButtonConfiguration(
        visible = true,
        "Abbrechen",
        background = BackgroundStyle().apply {

            strokeWidth = 0.0 // border around the button

            // With a transparent fill and zero stroke, only the button's foreground shows against
            // the bar color.
            fillColor = GalleroColor(Color.Transparent)
        },
        foreground = ForegroundStyle(
            true,
            GalleroColor(Color.Gray),
            false
        )
    )
)

/**
 * Each call returns a new instance, so separate reads without a provider do not share one object.
 */
fun createDefaultState(): GalleroTopBarConfiguration =
    GalleroTopBarConfiguration()

@Composable
fun commonTopBar(
    modifier: Modifier = Modifier,
    config: TopBarConfiguration,
    goBack: () -> Unit,
    navBackIcon: Painter = painterResource(R.drawable.nav_back_icon),
    visible: Boolean = true,
    actions: @Composable RowScope.() -> Unit = {}
) {
    // Pins content alpha to 1f so an outer emphasis setting cannot dim the bar's icons and text.
    CompositionLocalProvider(LocalContentAlpha provides 1f) {
        // Example mapping: statusBarMode DARK gives light icons and a shown status bar, HIDDEN
        // hides it, and any other value shows it with lightStatusBarIcons false. The status bar
        // color is transparent in every case.
        GalleroSystemBar(
            statusBarColor = Color.Transparent,
            lightStatusBarIcons = config.statusBarMode == OverlayTheme.DARK,
            showStatusBar = config.statusBarMode != OverlayTheme.HIDDEN,
            block = {
                if (config.mode != OverlayFill.HIDDEN) {
                    // The unnamed arguments fill configuration, title and backgroundColor in
                    // declaration order; topBarContent accepts a null button and then leaves out
                    // the leading control.
                    topBarContent(
                        modifier = modifier,
                        topBarMode = config.mode,
                        visible = visible,
                        config.cancelButton,
                        config.title,
                        config.backgroundColor,
                        goBack = goBack,
                        navBackIcon = navBackIcon,
                        actions = actions
                    )
                } else Box(modifier = Modifier.height(0.dp))
            }
        )
    }
}

/**
 * goBack is the only parameter without a default. The default title passes false as its first
 * argument, the same slot defaultTopBarConfiguration names visible, so it is hidden unless the
 * caller supplies a StyledText.
 */
@Composable
fun dynamicTopBar(
    modifier: Modifier = Modifier,
    text: StyledText = StyledText(
        false,
        "Scan Item",
        GalleroColor("?sbColorOnPrimary", false)
    ),
    topBarMode: OverlayFill = OverlayFill.SOLID,
    color: GalleroColor = GalleroColor("?sbColorPrimary", false),
    visible: Boolean = true,
    configuration: ButtonConfiguration = ButtonConfiguration(
        text = "Cancel",
        background = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("#00000000", false),
            0.0
        ),
        foreground = ForegroundStyle(
            true,
            GalleroColor("?sbColorOnPrimary", false)
        )
    ),
    goBack: () -> Unit,
    navBackIcon: Painter = painterResource(R.drawable.nav_back_icon),
    actions: @Composable RowScope.() -> Unit = {}
) {
    // Unlike commonTopBar, this variant does not wrap the bar in galleroSystemBarContent, so
    // status bar color and icon mode are left to the caller.
    CompositionLocalProvider(LocalContentAlpha provides 1f) {
        // HIDDEN still emits a zero-height Box, so the caller's layout always receives one child.
        if (topBarMode != OverlayFill.HIDDEN) {
            topBarContent(
                modifier = modifier,
                topBarMode = topBarMode,
                visible = visible,
                configuration,
                title = text,
                backgroundColor = color,
                goBack = goBack,
                navBackIcon = navBackIcon,
                actions
            )
        } else Box(modifier = Modifier.height(0.dp))
    }
}

/**
 * Here visible only enables or disables the leading control; it does not hide the bar or the
 * title.
 */
@Composable
fun topBarContent(
    modifier: Modifier,
    topBarMode: OverlayFill,
    visible: Boolean = true,
    configuration: ButtonConfiguration?,
    title: StyledText,
    backgroundColor: GalleroColor,
    goBack: () -> Unit,
    navBackIcon: Painter,
    actions: @Composable RowScope.() -> Unit
) {
    // var because GRADIENT swaps it for Color.Transparent once the configured color has been moved into
    // the gradient brush; SOLID and HIDDEN keep the configured color as the bar background.
    var resolvedColor: Color = backgroundColor.colorOrPalette()
    val topBarModifier = when (topBarMode) {
        OverlayFill.GRADIENT -> {
            val gradientModifier = Modifier.background(
                brush = Brush.verticalGradient(
                    listOf(
                        resolvedColor,
                        Color.Transparent
                    )
                ),
                alpha = 1f
            )
            // the gradient carries the color, so the bar itself is drawn with Color.Transparent
            resolvedColor = Color.Transparent
            // The gradient runs from the configured color to Color.Transparent and is applied as a
            // modifier underneath the bar.
            gradientModifier
        }

        // Both wrappers filter out HIDDEN, so it only reaches this point from a direct caller, and
        // it then renders exactly like SOLID.
        OverlayFill.SOLID -> Modifier
        OverlayFill.HIDDEN -> Modifier
    }
    // The caller's modifier comes first, then the gradient background, then a 56.dp minimum
    // height. Elevation 0 draws no shadow, and the padding helper is told not to add status bar
    // padding.
    TopAppBar(
        modifier = modifier
            .then(topBarModifier)
            .heightIn(min = 56.dp),
        backgroundColor = resolvedColor,
        elevation = 0.dp,
        contentPadding = getSaveAreaPadding(addStatusBarPadding = false)
    ) {
        Column {
            // Three regions sit side by side: an optional leading control, a weighted title area
            // and a trailing actions slot.
            Row(
                modifier = Modifier
                    .heightIn(min = 56.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The leading slot exists only for a non-null, visible button config. Its 64.dp
                // minimum width and 12.dp start padding hold space even when the control itself is
                // narrow.
                if (configuration != null && configuration.visible) {
                    Box(
                        modifier = Modifier
                            .widthIn(min = commonBarHeight)
                            .padding(start = 12.dp)
                    ) {
                        // iconVisible chooses between an icon-only back button and a full
                        // GalleroButton. Both call goBack and are disabled while visible is false.
                        if (configuration.foreground.iconVisible) {
                            // This provider resets alpha to 1f again, so the icon's alpha modifier
                            // reads 1f here.
                            CompositionLocalProvider(LocalContentAlpha provides 1f) {
                                IconButton(onClick = goBack, enabled = visible) {
                                    Icon(
                                        painter = navBackIcon,
                                        contentDescription = configuration.accessibilityDescription.stringTextValue(),
                                        modifier = Modifier.alpha(LocalContentAlpha.current),
                                        tint = configuration.foreground.color.colorOrPalette()
                                    )
                                }
                            }
                        } else {
                            // A visible, non-blank title caps the button at 120.dp wide, so a long
                            // label cannot push into the title. With no title shown, the button
                            // width is uncapped.
                            GalleroButton(
                                modifier = Modifier.then(
                                    if (title.visible && title.text.isNotBlank())
                                        Modifier.widthIn(max = dynamicBarHeight)
                                    else Modifier
                                ),
                                config = configuration,
                                enabled = visible,
                                onClick = goBack,
                                textStyle = LocalGalleroTheme.current.typography.body2
                            )
                        }
                    }
                }

                // Repeats the icon condition outside the leading Box so the title row can choose
                // its alignment from it.
                val iconVisible = configuration != null && configuration.visible &&
                    configuration.foreground.iconVisible
                // Weight 1f gives the title all space between the two side slots. Example: with a
                // back icon, the title starts right after it; with a text button or no button, the
                // title is centered.
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = if (iconVisible) Arrangement.Start else Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (title.visible) {
                        // Limited to one line with an ellipsis; the theme's h3 style gets shadow
                        // settings taken from the title config.
                        Text(
                            text = title.styledTextValue(),
                            color = title.color.colorOrPalette(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = LocalGalleroTheme.current.typography.h3.withShadow(
                                title
                            )
                        )
                    }
                }

                // The sizeIn comes before the padding, so this slot is at least 68.dp (72.dp minus
                // 4.dp) wide including its 12.dp end padding, even when actions is empty.
                Row(
                    modifier = Modifier
                        .sizeIn(minWidth = 72.dp - 4.dp)
                        .padding(end = 12.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Actions run in RowScope, so callers can use weight or align inside this
                    // end-aligned slot.
                    actions()
                }
            }
        }
    }
}

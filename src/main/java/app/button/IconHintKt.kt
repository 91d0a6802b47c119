package app.button

import G0.J0_2
import G0.m_2
import G0.x1_2
import M1.h_2
import androidx.compose.ui.Modifier
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.StyledText
import m0.T_2
import m0.W_2
import p1.F_2
import styling.styledTextValue
import theme.AppTheme
import theme.LocalAppTheme
import theme.withShadow
import z0.F0_2
import z0.Q_2

// Entry point used by the recompose scope to restart the hint.
fun iconHint(
    modifier: Modifier,
    visible: Boolean,
    icon: IconStyle,
    iconImage: e1.d_2,
    background: BackgroundStyle,
    respectSafeArea: Boolean,
    text: StyledText,
    shape: r0.f_2,
    maxLines: Int,
    changed: Int,
    defaultBits: Int,
    composer: m_2,
    changed1: Int,
) {
    invokeIconHint(modifier, visible, icon, iconImage, background, respectSafeArea, text, shape, maxLines, changed, defaultBits, composer, changed1)
}

fun drawIconHint(
    modifier: Modifier,
    visible: Boolean,
    icon: IconStyle,
    iconImage: e1.d_2,
    background: BackgroundStyle,
    respectSafeArea: Boolean,
    text: StyledText,
    shape: r0.f_2,
    maxLines: Int,
    composer: m_2,
    changed: Int,
    defaultBits: Int,
) {
    var modifier = modifier
    var respectSafeArea = respectSafeArea
    var shape = shape
    var maxLines = maxLines
    val currentComposer = composer.p(-1000545181)
    val modifierDefault = defaultBits and 1
    var dirty = changed
    if (modifierDefault != 0) {
        // A defaulted parameter is marked with both bits set, so it is never compared against the
        // composer and never forces recomposition on its own.
        dirty = changed or 6
    } else if (changed and 6 == 0) {
        dirty = changed or if (currentComposer.U(modifier)) 4 else 2
    }
    if (defaultBits and 2 != 0) {
        dirty = dirty or 48
    } else if (changed and 48 == 0) {
        dirty = dirty or if (currentComposer.d(visible)) 32 else 16
    }
    if (defaultBits and 4 != 0) {
        dirty = dirty or 384
    } else if (changed and 384 == 0) {
        dirty = dirty or if (currentComposer.U(icon)) 256 else 128
    }
    if (defaultBits and 8 != 0) {
        dirty = dirty or 3072
    } else if (changed and 3072 == 0) {
        dirty = dirty or if (currentComposer.l(iconImage)) 2048 else 1024
    }
    if (defaultBits and 16 != 0) {
        dirty = dirty or 24576
    } else if (changed and 24576 == 0) {
        dirty = dirty or if (currentComposer.U(background)) 16384 else 8192
    }
    if (defaultBits and 32 != 0) {
        dirty = dirty or 196608
    } else if (changed and 196608 == 0) {
        dirty = dirty or if (currentComposer.d(respectSafeArea)) 131072 else 65536
    }
    if (defaultBits and 64 != 0) {
        dirty = dirty or 1572864
    } else if (changed and 1572864 == 0) {
        dirty = dirty or if (currentComposer.U(text)) 1048576 else 524288
    }
    // The shape's default bit is not tested before comparing; instead a defaulted shape is
    // reported as changed (4194304) so the default below is always recomputed.
    if (changed and 12582912 == 0) {
        dirty = dirty or (defaultBits and 128).let { shapeDefault ->
            if (shapeDefault == 0 && currentComposer.U(shape)) 8388608 else 4194304
        }
    }
    if (defaultBits and 256 != 0) {
        dirty = dirty or 100663296
    } else if (changed and 100663296 == 0) {
        dirty = dirty or if (currentComposer.i(maxLines)) 67108864 else 33554432
    }
    // Skip only when no parameter changed and the composer allows skipping.
    if (dirty and 38347923 != 38347922 || !currentComposer.s()) {
        currentComposer.o()
        // Defaults are only filled in on a fresh call or when the composer reports a forced
        // default pass; on a skip path the previously remembered values stand.
        if (changed and 1 == 0 || currentComposer.H()) {
            if (modifierDefault != 0) {
                modifier = Modifier
            }
            if (defaultBits and 32 != 0) {
                respectSafeArea = true
            }
            if (defaultBits and 128 != 0) {
                shape = r0.g_2.c(h_2.v(0f))
                // Clearing these bits drops the shape's change state once the default replaces the
                // caller's value, so the stale comparison result does not leak into the child
                // call.
                dirty = dirty and -29360129
            }
            if (defaultBits and 256 != 0) {
                maxLines = 2
            }
        } else {
            currentComposer.B()
            if (defaultBits and 128 != 0) {
                dirty = dirty and -29360129
            }
        }
        currentComposer.S()
        if (G0.p_2.H()) {
            G0.p_2.Q(
                -1000545181,
                dirty,
                -1,
                "io.gallero.sdk.ui_v2.common.components.GalleroIconHint (GalleroIconHint.kt:40)",
            )
        }
        // When not visible nothing is emitted at all, so the hint takes no space and contributes
        // no semantics node.
        if (visible) {
            // The top padding of 24 is applied before clipping, so the clip shape covers only the
            // content area below that gap.
            val clipped = W0.h_2.a(
                androidx.compose.foundation.layout.g_2.t(modifier, 0.0f, h_2.v(24f), 0.0f, 0.0f, 13, null),
                shape,
            )
            currentComposer.V(1849434622)
            var semanticsBlock = currentComposer.g()
            // The semantics lambda is remembered on first composition and reused afterwards, so
            // the semantics modifier keeps the same lambda instance across recompositions.
            if (semanticsBlock == m_2.a.a()) {
                semanticsBlock = { receiver: y1.w_2 -> mergedSemantics(receiver) }
                currentComposer.K(semanticsBlock)
            }
            currentComposer.J()
            // Passing true merges descendants, so the icon and text are read as one node; the icon
            // is given an empty description for the same reason.
            val semanticsModifier = y1.m_2.c(clipped, true, semanticsBlock as (y1.w_2) -> Unit)
            val fillColor = background.fillColor.colorOrPalette_WaAFU9c(currentComposer, 0)
            currentComposer.V(548773545)
            currentComposer.V(548773514)
            // A border is drawn only for a positive stroke width with a visible color; a zero
            // width or transparent stroke leaves the border null.
            val hasStroke = background.strokeWidth > 0.0 && !background.strokeColor.isTransparent(currentComposer, 0)
            currentComposer.J()
            val borderStroke = if (!hasStroke)
                null
            else
                h0.j_2.a(h_2.v(background.strokeWidth.toFloat()), background.strokeColor.colorOrPalette_WaAFU9c(currentComposer, 0))
            currentComposer.J()
            z0.s0_2.a(
                semanticsModifier,
                shape,
                fillColor,
                0L,
                borderStroke,
                0.0f,
                O0.c_2.d(
                    -442827412,
                    true,
                    object : (m_2, Int) -> Unit {

                        override fun invoke(composer2: m_2, changed2: Int) {
                            // The content lambda skips the same way as the outer body: 2 in the
                            // low bits means unchanged, and skipping is allowed only if the
                            // composer permits it.
                            if (changed2 and 3 != 2 || !composer2.s()) {
                                if (G0.p_2.H()) {
                                    G0.p_2.Q(
                                        -442827412,
                                        changed2,
                                        -1,
                                        "io.gallero.sdk.ui_v2.common.components.GalleroIconHint.<anonymous> (GalleroIconHint.kt:51)",
                                    )
                                }
                                val baseModifier = Modifier
                                var rowModifier: Modifier = androidx.compose.foundation.layout.f_2.i(baseModifier, h_2.v(16f))
                                composer2.V(-355377472)
                                // The safe area is chained after the 16 padding, so insets are
                                // added inside the padding rather than replacing it.
                                val safeArea: Modifier = if (respectSafeArea) {
                                    StandardSystemBarKt.safeContentArea(
                                        baseModifier,
                                        false,
                                        false,
                                        false,
                                        false,
                                        composer2,
                                        438,
                                        12,
                                    )
                                } else {
                                    baseModifier
                                }
                                composer2.J()
                                rowModifier = rowModifier.then(safeArea)
                                val verticalAlignment = S0.c_2.a.k()
                                val measurePolicy: F_2 = T_2.b(m0.c_2.a.f(), verticalAlignment, composer2, 48)
                                val compositeKeyHash = G0.j_2.a(composer2, 0)
                                val localMap = composer2.G()
                                val materialized = androidx.compose.ui.c_2.f(composer2, rowModifier)
                                val composeUiNodeCompanion = r1.g_2.p
                                val nodeFactory = composeUiNodeCompanion.a()
                                // Emitting a layout node requires a composer backed by an applier;
                                // the check fails fast if there is none.
                                if (composer2.u() == null) {
                                    G0.j_2.c()
                                }
                                composer2.r()
                                // While inserting a new node it is created through the factory;
                                // otherwise the existing node is reused and only its properties
                                // are updated below.
                                if (composer2.m()) {
                                    composer2.t(nodeFactory)
                                } else {
                                    composer2.I()
                                }
                                val nodeComposer = x1_2.a(composer2)
                                x1_2.c(
                                    nodeComposer,
                                    measurePolicy,
                                    composeUiNodeCompanion.e(),
                                )
                                x1_2.c(
                                    nodeComposer,
                                    localMap,
                                    composeUiNodeCompanion.g(),
                                )
                                val keyHashSetter = composeUiNodeCompanion.b()
                                // The composite key hash is written only on insertion or when it
                                // differs from the stored one, which avoids re-setting it on every
                                // recomposition.
                                if (nodeComposer.m() || nodeComposer.g() != compositeKeyHash) {
                                    nodeComposer.K(compositeKeyHash)
                                    nodeComposer.x(compositeKeyHash, keyHashSetter)
                                }
                                x1_2.c(
                                    nodeComposer,
                                    materialized,
                                    composeUiNodeCompanion.f(),
                                )
                                val rowScope = W_2.a
                                composer2.V(374146171)
                                // The 8 spacer exists only with the icon, so a text-only hint
                                // starts flush at the padding.
                                if (icon.visible) {
                                    Q_2.a(
                                        iconImage,
                                        "",
                                        androidx.compose.foundation.layout.g_2.A(baseModifier, null, false, 3, null),
                                        icon.color.colorOrPalette_WaAFU9c(composer2, 0),
                                        composer2,
                                        432,
                                        0,
                                    )
                                    m0.Y_2.a(androidx.compose.foundation.layout.f_2.i(baseModifier, h_2.v(8f)), composer2, 6)
                                }
                                composer2.J()
                                composer2.V(374158514)
                                if (text.visible) {
                                    // The text fills the remaining width so that the alignment
                                    // applies across the row rather than only around the text's
                                    // intrinsic width.
                                    val textModifier = androidx.compose.foundation.layout.g_2.h(baseModifier, 0.0f, 1, null)
                                    val textAlign = L1.j_2.b.f()
                                    val styledTextValue = styledTextValue(
                                        text,
                                        composer2,
                                        0,
                                    )
                                    // The theme's base style is copied with only the color
                                    // replaced, then the shadow configured on the text is layered
                                    // on top.
                                    val textStyle = withShadow(
                                        A1.O_2.c(
                                            (composer2.T(LocalAppTheme.getCurrent()) as AppTheme).typography
                                                .baseStyle,
                                            text.color.colorOrPalette_WaAFU9c(composer2, 0),
                                            0L,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            0L,
                                            null,
                                            null,
                                            null,
                                            0L,
                                            null,
                                            null,
                                            null,
                                            0,
                                            0,
                                            0L,
                                            null,
                                            null,
                                            null,
                                            0,
                                            0,
                                            null,
                                            16777214,
                                            null,
                                        ),
                                        text,
                                        composer2,
                                        0,
                                    )
                                    // maxLines defaults to 2 when the caller supplies none; longer
                                    // text is cut by the overflow mode given here.
                                    F0_2.b(
                                        styledTextValue,
                                        textModifier,
                                        0L,
                                        0L,
                                        null,
                                        null,
                                        null,
                                        0L,
                                        null,
                                        L1.j_2.h(textAlign),
                                        0L,
                                        L1.t_2.a.b(),
                                        false,
                                        maxLines,
                                        0,
                                        null,
                                        textStyle,
                                        composer2,
                                        48,
                                        48,
                                        54780,
                                    )
                                }
                                composer2.J()
                                composer2.Q()
                                if (G0.p_2.H()) {
                                    G0.p_2.P()
                                }
                            } else {
                                composer2.B()
                            }
                        }
                    },
                    currentComposer,
                    54,
                ),
                currentComposer,
                ((dirty shr 18) and 112) or 1572864,
                40,
            )
        }
        if (G0.p_2.H()) {
            G0.p_2.P()
        }
    } else {
        currentComposer.B()
    }
    val scope = currentComposer.w()
    if (scope != null) {
        // The restart lambda captures the already defaulted locals, so a recomposition triggered
        // from this scope replays the same modifier, shape and maxLines values.
        scope.a { restartComposer: m_2, force: Int ->
            iconHint(
                modifier,
                visible,
                icon,
                iconImage,
                background,
                respectSafeArea,
                text,
                shape,
                maxLines,
                changed,
                defaultBits,
                restartComposer,
                force,
            )
        }
    }
}

// Semantics block of the merged hint node; it sets no properties.
fun mergedSemantics(receiver: y1.w_2) {
}

fun invokeIconHint(
    modifier: Modifier,
    visible: Boolean,
    icon: IconStyle,
    iconImage: e1.d_2,
    background: BackgroundStyle,
    respectSafeArea: Boolean,
    text: StyledText,
    shape: r0.f_2,
    maxLines: Int,
    changed: Int,
    defaultBits: Int,
    composer: m_2,
    changed1: Int,
): Unit {
    // ORing 1 into the changed flags marks the call as a restart, which routes drawIconHint
    // through the branch that keeps prior defaults instead of re-evaluating them.
    drawIconHint(modifier, visible, icon, iconImage, background, respectSafeArea, text, shape, maxLines, composer, J0_2.a(changed or 1), defaultBits)
}

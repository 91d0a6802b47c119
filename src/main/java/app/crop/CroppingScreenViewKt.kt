package app.crop

import G0.G0_2
import G0.J0_2
import G0.V0_2
import G0.h1_2
import G0.j_2
import G0.m_2
import G0.s1_2
import G0.x1_2
import G0.x_2

import M1.h_2

import N7.D_2

import S0.c_2

import androidx.compose.foundation.layout.g_2
import androidx.compose.ui.e_2

import b8.l_2

import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.document.configuration.CroppingScreenConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfigurationKt
import io.gallero.sdk.ui_v2.document.configuration.GalleroLocalTopBar

import kotlin.jvm.internal.s_2

import m0.L_2
import m0.T_2
import m0.V_2
import m0.W_2
import m0.f_2
import m0.n_2

import v6.b_2

import y1.t_2
import y1.w_2

import z0.d0_2

import app.button.N1_2
import app.button.Y_2

/**
 * Bottom bar with detect, rotate and reset buttons. All three are disabled while a crop transform
 * runs; detect also needs module results and reset needs a resettable polygon.
 */
fun CropBottomBar(
    configuration: CroppingScreenConfiguration,
    backgroundColor: GalleroColor,
    isModuleResultsAvailable: Boolean,
    isPolygonResettable: Boolean,
    isTransformingCrop: Boolean,
    onDetectPolygonClicked: b8.a_2,
    onRotateClicked: b8.a_2,
    onResetClicked: b8.a_2,
    parentComposer: m_2,
    changed: Int
) {
    // Each parameter owns a group of bits in the changed mask: two bits here, plus one stability
    // bit beside them. When the caller leaves a slot at 0, the parameter is compared here and
    // marked 4 (changed) or 2 (same), shifted to that slot.
    var dirty = changed
    val composer = parentComposer.p(1338144146)
    if ((changed and 6) == 0) {
        dirty = (if (composer.U(configuration)) 4 else 2) or changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.U(backgroundColor)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.d(isModuleResultsAvailable)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.d(isPolygonResettable)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.d(isTransformingCrop)) 16384 else 8192)
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composer.l(onDetectPolygonClicked)) 131072 else 65536)
    }
    if ((0x180000 and changed) == 0) {
        dirty = dirty or (if (composer.l(onRotateClicked)) 1048576 else 524288)
    }
    // The last slot is folded in separately so the final mask can be a val used by every call
    // below.
    val dirtyAll = if ((0xc00000 and changed) == 0) {
        dirty or (if (composer.l(onResetClicked)) 8388608 else 4194304)
    } else {
        dirty
    }
    // 0x492493 picks the low bit of each three-bit slot plus bit 0. Equality with 4793490 means
    // every parameter reported "same" and no forced recompose, so the whole body can be skipped.
    if ((dirtyAll and 0x492493) == 4793490 && composer.s()) {
        composer.B()
    } else {
        if (G0.p_2.H()) {
            G0.p_2.Q(
                1338144146,
                dirtyAll,
                -1,
                "io.gallero.sdk.ui_v2.document.screen.crop.CropBottomBar (CroppingScreenView.kt:191)"
            )
        }
        val companion = e_2.a_5
        val wrapModifier = g_2.A(companion, null, false, 3, null)
        // Shifting by 3 moves the backgroundColor slot (bits 4-6) down to bits 1-3. That is the
        // position colorOrPalette expects for its receiver, hence the mask 0xe.
        val shifted = dirtyAll shr 3
        val backgroundModifier = androidx.compose.foundation.a_2.d(
            wrapModifier,
            backgroundColor.colorOrPalette_WaAFU9c(composer, shifted and 0xe),
            null,
            2,
            null
        )
        val alignment = c_2.a
        // Outer box holding the button row
        val boxMeasurePolicy = f_2.h(alignment.n(), false)
        val boxHash = j_2.a(composer, 0)
        val boxLocals = composer.G()
        val boxModifier = androidx.compose.ui.c_2.f(composer, backgroundModifier)
        val nodeFactory = r1.g_2.p
        val boxConstructor = nodeFactory.a()
        // A layout node can only be emitted inside an applier. Failing fast here is better than
        // building a node with nowhere to attach it.
        if (composer.u() == null) {
            j_2.c()
        }
        composer.r()
        if (composer.m()) {
            composer.t(boxConstructor)
        } else {
            composer.I()
        }
        val boxUpdater = x1_2.a(composer)
        x1_2.c(boxUpdater, boxMeasurePolicy, nodeFactory.e())
        x1_2.c(boxUpdater, boxLocals, nodeFactory.g())
        val boxSetHash = nodeFactory.b()
        // The composite hash is rewritten only on first insertion or when it differs, so unchanged
        // positions cost no node update.
        if (boxUpdater.m() || boxUpdater.g() != boxHash) {
            boxUpdater.K(boxHash)
            boxUpdater.x(boxHash, boxSetHash)
        }
        x1_2.c(boxUpdater, boxModifier, nodeFactory.f())
        val boxScope = androidx.compose.foundation.layout.c_2.a
        val rowModifier = N1_2.h(
            androidx.compose.foundation.layout.f_2.i(
                g_2.y(g_2.h(companion, 0.0f, 1, null), null, false, 3, null),
                h_2.v(8f)
            ),
            false,
            false,
            false,
            false,
            composer,
            54,
            14
        )
        val verticalAlignment = alignment.k()
        // Row of the three buttons
        val rowMeasurePolicy = T_2.b(m0.c_2.a.d(), verticalAlignment, composer, 54)
        val rowHash = j_2.a(composer, 0)
        val rowLocals = composer.G()
        val rowMaterialized = androidx.compose.ui.c_2.f(composer, rowModifier)
        val rowConstructor = nodeFactory.a()
        if (composer.u() == null) {
            j_2.c()
        }
        composer.r()
        if (composer.m()) {
            composer.t(rowConstructor)
        } else {
            composer.I()
        }
        val rowUpdater = x1_2.a(composer)
        x1_2.c(rowUpdater, rowMeasurePolicy, nodeFactory.e())
        x1_2.c(rowUpdater, rowLocals, nodeFactory.g())
        val rowSetHash = nodeFactory.b()
        if (rowUpdater.m() || rowUpdater.g() != rowHash) {
            rowUpdater.K(rowHash)
            rowUpdater.x(rowHash, rowSetHash)
        }
        x1_2.c(rowUpdater, rowMaterialized, nodeFactory.f())
        val rowScope = W_2.a
        val dimensions = b_2.a
        Y_2.m(
            V_2.b(rowScope, g_2.b(companion, 0.0f, dimensions.f(), 1, null), 1.0f, false, 2, null),
            configuration.bottomBar.detectButton,
            w1.c_2.c(L6.r_2.f, composer, 0),
            null,
            isModuleResultsAvailable && !isTransformingCrop,
            null,
            onDetectPolygonClicked,
            null,
            false,
            null,
            composer,
            (dirtyAll shl 3) and 0x380000,
            936
        )
        Y_2.m(
            V_2.b(rowScope, g_2.b(companion, 0.0f, dimensions.f(), 1, null), 1.0f, false, 2, null),
            configuration.bottomBar.rotateButton,
            w1.c_2.c(L6.r_2.h, composer, 0),
            null,
            !isTransformingCrop,
            null,
            onRotateClicked,
            null,
            false,
            null,
            composer,
            dirtyAll and 0x380000,
            936
        )
        Y_2.m(
            V_2.b(rowScope, g_2.b(companion, 0.0f, dimensions.f(), 1, null), 1.0f, false, 2, null),
            configuration.bottomBar.resetButton,
            w1.c_2.c(L6.r_2.g, composer, 0),
            null,
            isPolygonResettable && !isTransformingCrop,
            null,
            onResetClicked,
            null,
            false,
            null,
            composer,
            shifted and 0x380000,
            936
        )
        // Two Q calls close the row node and then the box node, in reverse order of opening.
        composer.Q()
        composer.Q()
        if (G0.p_2.H()) {
            G0.p_2.P()
        }
    }
    // A restart scope exists only when the body read state. Registering the lambda lets this
    // function rerun alone with the original arguments.
    val scope: V0_2? = composer.w()
    if (scope != null) {
        scope.a(b8.p_2 { restartComposer, force ->
            recomposeCropBottomBar(
                configuration,
                backgroundColor,
                isModuleResultsAvailable,
                isPolygonResettable,
                isTransformingCrop,
                onDetectPolygonClicked,
                onRotateClicked,
                onResetClicked,
                changed,
                restartComposer as m_2,
                force as Int
            )
        })
    }
}

/**
 * Restart entry for CropBottomBar. Setting bit 0 of the changed mask forces the body to run
 * instead of being skipped.
 */
fun recomposeCropBottomBar(
    configuration: CroppingScreenConfiguration,
    backgroundColor: GalleroColor,
    isModuleResultsAvailable: Boolean,
    isPolygonResettable: Boolean,
    isTransformingCrop: Boolean,
    onDetectPolygonClicked: b8.a_2,
    onRotateClicked: b8.a_2,
    onResetClicked: b8.a_2,
    changed: Int,
    composer: m_2,
    force: Int
): D_2 {
    CropBottomBar(
        configuration,
        backgroundColor,
        isModuleResultsAvailable,
        isPolygonResettable,
        isTransformingCrop,
        onDetectPolygonClicked,
        onRotateClicked,
        onResetClicked,
        composer,
        J0_2.a(changed or 1)
    )
    return D_2.a
}

/**
 * Screen entry taking a view model. The bits of defaults say which optional arguments the caller
 * omitted: 1 for modifier, 2 for viewModel, 4 for padding, 8 for onBack. An omitted argument's
 * slot is marked static so it never triggers recomposition.
 */
fun CroppingScreenView(
    modifier: e_2?,
    viewModel: CroppingViewModel,
    contentPadding: L_2?,
    onBackPressed: b8.a_2?,
    parentComposer: m_2,
    changed: Int,
    defaults: Int
) {
    var dirty = changed
    val composer = parentComposer.p(-1277741850)
    val modifierDefault = defaults and 1
    var currentModifier = modifier
    if (modifierDefault != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (composer.U(modifier)) 4 else 2) or changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.l(viewModel)) 32 else 16)
    }
    val paddingDefault = defaults and 4
    var currentPadding = contentPadding
    if (paddingDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.U(contentPadding)) 256 else 128)
    }
    val onBackDefault = defaults and 8
    var currentOnBack = onBackPressed
    if (onBackDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.l(onBackPressed)) 2048 else 1024)
    }
    // 0x493 tests the low bit of the first four slots plus bit 0. 1170 means none changed, so the
    // body may be skipped.
    if ((dirty and 0x493) == 1170 && composer.s()) {
        composer.B()
    } else {
        // Defaults are substituted only here, inside the executed branch. A skipped pass keeps the
        // previous values and does not rebuild them.
        if (modifierDefault != 0) {
            currentModifier = e_2.a_5
        }
        if (paddingDefault != 0) {
            currentPadding = androidx.compose.foundation.layout.f_2.c(0.0f, 0.0f, 3, null)
        }
        if (onBackDefault != 0) {
            // The default back handler is remembered so the same lambda instance survives
            // recompositions. A fresh instance would count as a changed argument to TopBar.
            composer.V(1849434622)
            var rememberedOnBack = composer.g()
            if (rememberedOnBack == m_2.a.a()) {
                rememberedOnBack = b8.a_2 { defaultOnBackPressed() }
                composer.K(rememberedOnBack)
            }
            currentOnBack = rememberedOnBack as b8.a_2
            composer.J()
        }
        if (G0.p_2.H()) {
            G0.p_2.Q(
                -1277741850,
                dirty,
                -1,
                "io.gallero.sdk.ui_v2.document.screen.crop.CroppingScreenView (CroppingScreenView.kt:66)"
            )
        }
        // The top bar is built once and cached in the slot table. Its title and back-button
        // lambdas read viewModel lazily, so later configuration reads still go through the view
        // model; a different viewModel instance does not rebuild it.
        composer.V(1849434622)
        var rememberedTopBar = composer.g()
        val empty = m_2.a
        if (rememberedTopBar == empty.a()) {
            rememberedTopBar = GalleroLocalTopBar(
                b8.a_2 { topBarTitle(viewModel) },
                b8.a_2 { topBarBackButton(viewModel) },
                TopBarIcon,
                viewModel.topBarBackgroundColor(),
                O0.c_2.b(-750489532, true, object : b8.q_2 {
                    fun content(topBarScope: V_2, topBarComposer: m_2, topBarChanged: Int) {
                        // 0x11 holds the scope and composer slot bits; 16 means unchanged, so the
                        // slot can be skipped.
                        if ((topBarChanged and 0x11) == 16 && topBarComposer.s()) {
                            topBarComposer.B()
                        } else {
                            if (G0.p_2.H()) {
                                G0.p_2.Q(
                                    -750489532,
                                    topBarChanged,
                                    -1,
                                    "io.gallero.sdk.ui_v2.document.screen.crop.CroppingScreenView.<anonymous>.<anonymous> (CroppingScreenView.kt:75)"
                                )
                            }
                            val isTransforming =
                                h1_2.b(viewModel.isTransformingCrop, null, topBarComposer, 0, 1).value as Boolean
                            // Fades the progress indicator in and out over 250 ms as a crop
                            // transform starts and stops.
                            val progressAlpha = g0.c_2.d(
                                if (isTransforming) 1.0f else 0.0f,
                                g0.j_2.j(250, 0, null, 6, null),
                                0.0f,
                                "progressAlpha",
                                null,
                                topBarComposer,
                                3120,
                                20
                            )
                            // When the confirm button is hidden, neither the spinner nor the
                            // button is emitted.
                            if (viewModel.configuration.topBarConfirmButton.visible) {
                                val companion = e_2.a_5
                                val wrapModifier = g_2.A(companion, null, false, 3, null)
                                val alignment = c_2.a
                                val center = alignment.d()
                                // Box stacking the progress indicator and the confirm button
                                val outerPolicy = f_2.h(center, false)
                                val outerHash = j_2.a(topBarComposer, 0)
                                val outerLocals = topBarComposer.G()
                                val outerModifier = androidx.compose.ui.c_2.f(topBarComposer, wrapModifier)
                                val nodeFactory = r1.g_2.p
                                val outerConstructor = nodeFactory.a()
                                if (topBarComposer.u() == null) {
                                    j_2.c()
                                }
                                topBarComposer.r()
                                if (topBarComposer.m()) {
                                    topBarComposer.t(outerConstructor)
                                } else {
                                    topBarComposer.I()
                                }
                                val outerUpdater = x1_2.a(topBarComposer)
                                x1_2.c(outerUpdater, outerPolicy, nodeFactory.e())
                                x1_2.c(outerUpdater, outerLocals, nodeFactory.g())
                                val outerSetHash = nodeFactory.b()
                                if (outerUpdater.m() || outerUpdater.g() != outerHash) {
                                    outerUpdater.K(outerHash)
                                    outerUpdater.x(outerHash, outerSetHash)
                                }
                                x1_2.c(outerUpdater, outerModifier, nodeFactory.f())
                                val boxScope = androidx.compose.foundation.layout.c_2.a
                                // The progress spinner is drawn at 24 dp with the animated alpha.
                                // It is always laid out, so showing it causes no layout jump.
                                val progressModifier = androidx.compose.ui.graphics.b_2.c(
                                    g_2.p(companion, h_2.v(24f)), 0.0f, 0.0f,
                                    (progressAlpha.value as Number).toFloat(), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                                    0.0f, 0L, null, false, null, 0L, 0L, 0, 131067, null
                                )
                                topBarComposer.V(1849434622)
                                var paletteSelector = topBarComposer.g()
                                val topBarEmpty = m_2.a
                                // The palette selector lambda is remembered because it captures
                                // nothing and can be reused across recompositions.
                                if (paletteSelector == topBarEmpty.a()) {
                                    paletteSelector = l_2 { palette -> (palette as Palette).sbColorOnPrimary }
                                    topBarComposer.K(paletteSelector)
                                }
                                val onPrimary = paletteSelector as l_2
                                topBarComposer.J()
                                d0_2.a(
                                    progressModifier,
                                    C6.d_2.g(onPrimary, topBarComposer, 6),
                                    h_2.v(2f),
                                    0L,
                                    0,
                                    topBarComposer,
                                    384,
                                    24
                                )
                                val label = D6.c_2.f(
                                    viewModel.configuration.topBarConfirmButton.accessibilityDescription,
                                    topBarComposer,
                                    0
                                )
                                // A fixed 64 dp width keeps the confirm slot the same size whether
                                // it shows an icon or text.
                                val buttonBoxModifier = g_2.w(companion, h_2.v(64f), 0.0f, 2, null)
                                val innerPolicy = f_2.h(alignment.n(), false)
                                val innerHash = j_2.a(topBarComposer, 0)
                                val innerLocals = topBarComposer.G()
                                val innerModifier = androidx.compose.ui.c_2.f(topBarComposer, buttonBoxModifier)
                                val innerConstructor = nodeFactory.a()
                                if (topBarComposer.u() == null) {
                                    j_2.c()
                                }
                                topBarComposer.r()
                                if (topBarComposer.m()) {
                                    topBarComposer.t(innerConstructor)
                                } else {
                                    topBarComposer.I()
                                }
                                val innerUpdater = x1_2.a(topBarComposer)
                                x1_2.c(innerUpdater, innerPolicy, nodeFactory.e())
                                x1_2.c(innerUpdater, innerLocals, nodeFactory.g())
                                val innerSetHash = nodeFactory.b()
                                if (innerUpdater.m() || innerUpdater.g() != innerHash) {
                                    innerUpdater.K(innerHash)
                                    innerUpdater.x(innerHash, innerSetHash)
                                }
                                x1_2.c(innerUpdater, innerModifier, nodeFactory.f())
                                if (viewModel.configuration.topBarConfirmButton.foreground.iconVisible) {
                                    // Icon version
                                    topBarComposer.V(1803494386)
                                    x_2.a(
                                        z0.q_2.a().d(1.0f),
                                        O0.c_2.d(
                                            -1419077754,
                                            true,
                                            ConfirmButtonContent(label, progressAlpha, viewModel, isTransforming),
                                            topBarComposer,
                                            54
                                        ),
                                        topBarComposer,
                                        G0_2.i or 0x30
                                    )
                                    topBarComposer.J()
                                } else {
                                    // Text version
                                    topBarComposer.V(1804508644)
                                    topBarComposer.V(5004770)
                                    val labelChanged = topBarComposer.U(label)
                                    var semanticsBlock = topBarComposer.g()
                                    // The semantics block is rebuilt only when the label changes.
                                    // It sets the content description and the button role.
                                    if (labelChanged || semanticsBlock == topBarEmpty.a()) {
                                        semanticsBlock = l_2 { receiver ->
                                            t_2.Z(receiver as w_2, label)
                                            t_2.h0(receiver, y1.g_2.b.a())
                                            D_2.a
                                        }
                                        topBarComposer.K(semanticsBlock)
                                    }
                                    val labelSemantics = semanticsBlock as l_2
                                    topBarComposer.J()
                                    val buttonModifier = y1.m_2.d(companion, false, labelSemantics, 1, null)
                                    val enabled = !isTransforming
                                    val topBarConfirmButton = viewModel.configuration.topBarConfirmButton
                                    topBarComposer.V(5004770)
                                    val viewModelChanged = topBarComposer.l(viewModel)
                                    var onConfirm = topBarComposer.g()
                                    // The confirm callback is recreated only when the viewModel
                                    // instance changes.
                                    if (viewModelChanged || onConfirm == topBarEmpty.a()) {
                                        onConfirm = ConfirmApplyCropFunction(viewModel)
                                        topBarComposer.K(onConfirm)
                                    }
                                    topBarComposer.J()
                                    val textStyle =
                                        (topBarComposer.T(C6.d_2.f()) as C6.b_2).d().g()
                                    Y_2.o(
                                        buttonModifier,
                                        topBarConfirmButton,
                                        null,
                                        null,
                                        enabled,
                                        null,
                                        onConfirm as b8.a_2,
                                        textStyle,
                                        null,
                                        topBarComposer,
                                        0,
                                        300
                                    )
                                    topBarComposer.J()
                                }
                                topBarComposer.Q()
                                topBarComposer.Q()
                            }
                            if (G0.p_2.H()) {
                                G0.p_2.P()
                            }
                        }
                    }

                    override fun invoke(o1: Any?, o2: Any?, o3: Any?): Any? {
                        content(o1 as V_2, o2 as m_2, (o3 as Number).toInt())
                        return D_2.a
                    }
                })
            )
            composer.K(rememberedTopBar)
        }
        val topBar = rememberedTopBar as GalleroLocalTopBar
        composer.J()
        val columnModifier = androidx.compose.foundation.a_2.d(
            currentModifier,
            viewModel.configuration.backgroundColor.colorOrPalette_WaAFU9c(composer, 0),
            null,
            2,
            null
        )
        // Column with the top bar and the cropping content
        val columnPolicy = m0.l_2.a(m0.c_2.a.g(), c_2.a.j(), composer, 0)
        val columnHash = j_2.a(composer, 0)
        val columnLocals = composer.G()
        val columnMaterialized = androidx.compose.ui.c_2.f(composer, columnModifier)
        val nodeFactory = r1.g_2.p
        val columnConstructor = nodeFactory.a()
        if (composer.u() == null) {
            j_2.c()
        }
        composer.r()
        if (composer.m()) {
            composer.t(columnConstructor)
        } else {
            composer.I()
        }
        val columnUpdater = x1_2.a(composer)
        x1_2.c(columnUpdater, columnPolicy, nodeFactory.e())
        x1_2.c(columnUpdater, columnLocals, nodeFactory.g())
        val columnSetHash = nodeFactory.b()
        if (columnUpdater.m() || columnUpdater.g() != columnHash) {
            columnUpdater.K(columnHash)
            columnUpdater.x(columnHash, columnSetHash)
        }
        x1_2.c(columnUpdater, columnMaterialized, nodeFactory.f())
        val columnScope = m0.o_2.a
        // The back action is disabled while a crop transform is running. The value (dirty shr 3)
        // and 0x380 moves the onBack slot into TopBar's third slot; or 6 marks topBar as static.
        DocumentNativeConfigurationKt.TopBar(
            topBar,
            !(h1_2.b(viewModel.isTransformingCrop, null, composer, 0, 1).value as Boolean),
            currentOnBack,
            composer,
            ((dirty shr 3) and 0x380) or 6,
            0
        )
        val contentModifier = androidx.compose.foundation.layout.f_2.h(
            g_2.h(n_2.b(columnScope, e_2.a_5, 1.0f, false, 2, null), 0.0f, 1, null),
            currentPadding
        )
        val configuration = viewModel.configuration
        val bottomBarColor = viewModel.bottomBarBackgroundColor()
        // Each flow is collected into Compose state here, so a new emission recomposes this screen
        // and passes plain values down.
        val polygonState = h1_2.b(viewModel.polygonState, null, composer, 0, 1)
        val polygonController = viewModel.polygonController
        val isModuleResultsAvailable =
            h1_2.b(viewModel.isModuleResultsAvailable, null, composer, 0, 1).value as Boolean
        val isPolygonResettable = h1_2.b(viewModel.isPolygonResettable, null, composer, 0, 1).value as Boolean
        val isTransformingCrop = h1_2.b(viewModel.isTransformingCrop, null, composer, 0, 1).value as Boolean
        composer.V(5004770)
        val detectChanged = composer.l(viewModel)
        var onDetect = composer.g()
        // The method references below are remembered per viewModel, so CropBottomBar sees stable
        // callbacks and can skip.
        if (detectChanged || onDetect == empty.a()) {
            class DetectPolygonFunction(target: Any?) : s_2(
                0, target, CroppingViewModel::class.java, "detectPolygon", "detectPolygon()V", 0
            ), b8.a_2 {
                fun callTarget() {
                    (receiver as CroppingViewModel).detectPolygon()
                }

                override fun invoke(): Any? {
                    callTarget()
                    return D_2.a
                }
            }
            onDetect = DetectPolygonFunction(viewModel)
            composer.K(onDetect)
        }
        composer.J()
        composer.V(5004770)
        val rotateChanged = composer.l(viewModel)
        var onRotate = composer.g()
        if (rotateChanged || onRotate == empty.a()) {
            class RotateFunction(target: Any?) : s_2(
                0, target, CroppingViewModel::class.java, "rotate", "rotate()V", 0
            ), b8.a_2 {
                fun callTarget() {
                    (receiver as CroppingViewModel).rotate()
                }

                override fun invoke(): Any? {
                    callTarget()
                    return D_2.a
                }
            }
            onRotate = RotateFunction(viewModel)
            composer.K(onRotate)
        }
        composer.J()
        composer.V(5004770)
        val resetChanged = composer.l(viewModel)
        var onReset = composer.g()
        if (resetChanged || onReset == empty.a()) {
            class ResetPolygonFunction(target: Any?) : s_2(
                0, target, CroppingViewModel::class.java, "resetPolygon", "resetPolygon()V", 0
            ), b8.a_2 {
                fun callTarget() {
                    (receiver as CroppingViewModel).resetPolygon()
                }

                override fun invoke(): Any? {
                    callTarget()
                    return D_2.a
                }
            }
            onReset = ResetPolygonFunction(viewModel)
            composer.K(onReset)
        }
        composer.J()
        // All the variable arguments here are passed with changed masks of 0, so the callee
        // compares each one itself.
        CroppingScreenView(
            contentModifier,
            configuration,
            bottomBarColor,
            polygonState,
            polygonController,
            isModuleResultsAvailable,
            isPolygonResettable,
            isTransformingCrop,
            onDetect as b8.a_2,
            onRotate as b8.a_2,
            onReset as b8.a_2,
            composer,
            0,
            0,
            0
        )
        composer.Q()
        if (G0.p_2.H()) {
            G0.p_2.P()
        }
    }
    val scope: V0_2? = composer.w()
    if (scope != null) {
        // The default-substituted values are captured for restart so that a restart does not apply
        // the defaults again.
        val restartModifier = currentModifier
        val restartPadding = currentPadding
        val restartOnBack = currentOnBack
        scope.a(b8.p_2 { restartComposer, force ->
            recomposeCroppingScreenView(
                restartModifier,
                viewModel,
                restartPadding,
                restartOnBack,
                changed,
                defaults,
                restartComposer as m_2,
                force as Int
            )
        })
    }
}

/**
 * Stateless content: the polygon editor fills the remaining height above the bottom bar. There are
 * eleven parameters, so the slots spill into a second mask, changed1, which holds onResetClicked.
 */
fun CroppingScreenView(
    modifier: e_2?,
    configuration: CroppingScreenConfiguration,
    bottomBarBackgroundColor: GalleroColor,
    polygonState: s1_2,
    polygonController: CroppingPolygonController,
    isModuleResultsAvailable: Boolean,
    isPolygonResettable: Boolean,
    isTransformingCrop: Boolean,
    onDetectPolygonClicked: b8.a_2,
    onRotateClicked: b8.a_2,
    onResetClicked: b8.a_2,
    parentComposer: m_2,
    changed: Int,
    changed1: Int,
    defaults: Int
) {
    val composer = parentComposer.p(367605642)
    val modifierDefault = defaults and 1
    var dirty: Int
    var currentModifier = modifier
    if (modifierDefault != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (composer.U(modifier)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.U(configuration)) 32 else 16)
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.U(bottomBarBackgroundColor)) 256 else 128)
    }
    if ((defaults and 8) != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.U(polygonState)) 2048 else 1024)
    }
    if ((defaults and 0x10) != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.l(polygonController)) 16384 else 8192)
    }
    if ((defaults and 0x20) != 0) {
        dirty = dirty or 0x30000
    } else if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (composer.d(isModuleResultsAvailable)) 131072 else 65536)
    }
    if ((defaults and 0x40) != 0) {
        dirty = dirty or 0x180000
    } else if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (composer.d(isPolygonResettable)) 1048576 else 524288)
    }
    if ((defaults and 0x80) != 0) {
        dirty = dirty or 0xc00000
    } else if ((changed and 0xc00000) == 0) {
        dirty = dirty or (if (composer.d(isTransformingCrop)) 8388608 else 4194304)
    }
    if ((defaults and 0x100) != 0) {
        dirty = dirty or 0x6000000
    } else if ((changed and 0x6000000) == 0) {
        dirty = dirty or (if (composer.l(onDetectPolygonClicked)) 67108864 else 33554432)
    }
    if ((defaults and 0x200) != 0) {
        dirty = dirty or 0x30000000
    } else if ((changed and 0x30000000) == 0) {
        dirty = dirty or (if (composer.l(onRotateClicked)) 536870912 else 268435456)
    }
    val dirty1 = if ((defaults and 0x400) != 0) {
        changed1 or 6
    } else if ((changed1 and 6) == 0) {
        changed1 or (if (composer.l(onResetClicked)) 4 else 2)
    } else {
        changed1
    }
    // 0x12492493 with 306783378 means all ten slots in the first mask are unchanged. (dirty1 and
    // 3) == 2 checks the same for onResetClicked.
    if ((dirty and 0x12492493) == 306783378 && (dirty1 and 3) == 2 && composer.s()) {
        composer.B()
    } else {
        if (modifierDefault != 0) {
            currentModifier = e_2.a_5
        }
        if (G0.p_2.H()) {
            G0.p_2.Q(
                367605642,
                dirty,
                dirty1,
                "io.gallero.sdk.ui_v2.document.screen.crop.CroppingScreenView (CroppingScreenView.kt:158)"
            )
        }
        val columnModifier = androidx.compose.foundation.a_2.d(
            g_2.f(currentModifier, 0.0f, 1, null),
            configuration.backgroundColor.colorOrPalette_WaAFU9c(composer, 0),
            null,
            2,
            null
        )
        // Column with the polygon editor above the bottom bar
        val columnPolicy = m0.l_2.a(m0.c_2.a.g(), c_2.a.j(), composer, 0)
        val columnHash = j_2.a(composer, 0)
        val columnLocals = composer.G()
        val columnMaterialized = androidx.compose.ui.c_2.f(composer, columnModifier)
        val nodeFactory = r1.g_2.p
        val columnConstructor = nodeFactory.a()
        if (composer.u() == null) {
            j_2.c()
        }
        composer.r()
        if (composer.m()) {
            composer.t(columnConstructor)
        } else {
            composer.I()
        }
        val columnUpdater = x1_2.a(composer)
        x1_2.c(columnUpdater, columnPolicy, nodeFactory.e())
        x1_2.c(columnUpdater, columnLocals, nodeFactory.g())
        val columnSetHash = nodeFactory.b()
        if (columnUpdater.m() || columnUpdater.g() != columnHash) {
            columnUpdater.K(columnHash)
            columnUpdater.x(columnHash, columnSetHash)
        }
        x1_2.c(columnUpdater, columnMaterialized, nodeFactory.f())
        val polygonModifier = n_2.b(m0.o_2.a, g_2.h(e_2.a_5, 0.0f, 1, null), 1.0f, false, 2, null)
        val polygonColor = configuration.croppingPolygonColor.colorOrPalette_WaAFU9c(composer, 0)
        val magneticLineColor = configuration.croppingPolygonMagneticLineColor.colorOrPalette_WaAFU9c(composer, 0)
        val handlerColor = configuration.croppingHandlerColor.colorOrPalette_WaAFU9c(composer, 0)
        // Shifting by 9 moves polygonState (bits 10-12) to bits 1-3, then to bits 4-6 for
        // CroppingPolygon's third slot. Shifting by 3 moves polygonController from bits 13-15 to
        // bits 10-12.
        val shifted9 = dirty shr 9
        val shifted3 = dirty shr 3
        CroppingPolygon(
            polygonModifier,
            polygonController,
            polygonState,
            polygonColor,
            magneticLineColor,
            handlerColor,
            composer,
            (shifted9 and 0x70) or (shifted3 and 0x380),
            0
        )
        CropBottomBar(
            configuration,
            bottomBarBackgroundColor,
            isModuleResultsAvailable,
            isPolygonResettable,
            isTransformingCrop,
            onDetectPolygonClicked,
            onRotateClicked,
            onResetClicked,
            composer,
            ((dirty1 shl 21) and 0x1c00000) or
                ((shifted3 and 0x7e) or (shifted9 and 0x380) or (shifted9 and 0x1c00) or (0xe000 and shifted9) or
                    (0x70000 and shifted9) or (shifted9 and 0x380000))
        )
        composer.Q()
        if (G0.p_2.H()) {
            G0.p_2.P()
        }
    }
    val scope: V0_2? = composer.w()
    if (scope != null) {
        val restartModifier = currentModifier
        scope.a(b8.p_2 { restartComposer, force ->
            recomposeCroppingScreenContentBridge(
                restartModifier,
                configuration,
                bottomBarBackgroundColor,
                polygonState,
                polygonController,
                isModuleResultsAvailable,
                isPolygonResettable,
                isTransformingCrop,
                onDetectPolygonClicked,
                onRotateClicked,
                onResetClicked,
                changed,
                changed1,
                defaults,
                restartComposer as m_2,
                force as Int
            )
        })
    }
}

fun recomposeCroppingScreenContentBridge(
    modifier: e_2?,
    configuration: CroppingScreenConfiguration,
    bottomBarBackgroundColor: GalleroColor,
    polygonState: s1_2,
    polygonController: CroppingPolygonController,
    isModuleResultsAvailable: Boolean,
    isPolygonResettable: Boolean,
    isTransformingCrop: Boolean,
    onDetectPolygonClicked: b8.a_2,
    onRotateClicked: b8.a_2,
    onResetClicked: b8.a_2,
    changed: Int,
    changed1: Int,
    defaults: Int,
    composer: m_2,
    force: Int
): D_2 {
    return recomposeCroppingScreenContent(
        modifier,
        configuration,
        bottomBarBackgroundColor,
        polygonState,
        polygonController,
        isModuleResultsAvailable,
        isPolygonResettable,
        isTransformingCrop,
        onDetectPolygonClicked,
        onRotateClicked,
        onResetClicked,
        changed,
        changed1,
        defaults,
        composer,
        force
    )
}

/**
 * No-op default used when the caller gives no back handler.
 */
fun defaultOnBackPressed(): D_2 {
    return D_2.a
}

fun recomposeCroppingScreenContent(
    modifier: e_2?,
    configuration: CroppingScreenConfiguration,
    bottomBarBackgroundColor: GalleroColor,
    polygonState: s1_2,
    polygonController: CroppingPolygonController,
    isModuleResultsAvailable: Boolean,
    isPolygonResettable: Boolean,
    isTransformingCrop: Boolean,
    onDetectPolygonClicked: b8.a_2,
    onRotateClicked: b8.a_2,
    onResetClicked: b8.a_2,
    changed: Int,
    changed1: Int,
    defaults: Int,
    composer: m_2,
    force: Int
): D_2 {
    // Bit 0 is forced so the restarted body always runs. changed1 is only normalized, not forced.
    CroppingScreenView(
        modifier,
        configuration,
        bottomBarBackgroundColor,
        polygonState,
        polygonController,
        isModuleResultsAvailable,
        isPolygonResettable,
        isTransformingCrop,
        onDetectPolygonClicked,
        onRotateClicked,
        onResetClicked,
        composer,
        J0_2.a(changed or 1),
        J0_2.a(changed1),
        defaults
    )
    return D_2.a
}

fun topBarTitle(viewModel: CroppingViewModel): StyledText {
    return viewModel.configuration.topBarTitle
}

fun topBarBackButton(viewModel: CroppingViewModel): ButtonConfiguration {
    return viewModel.configuration.topBarBackButton
}

fun recomposeCroppingScreenView(
    modifier: e_2?,
    viewModel: CroppingViewModel,
    contentPadding: L_2?,
    onBackPressed: b8.a_2?,
    changed: Int,
    defaults: Int,
    composer: m_2,
    force: Int
): D_2 {
    // Restart entry; the forced bit bypasses the skip check.
    CroppingScreenView(modifier, viewModel, contentPadding, onBackPressed, composer, J0_2.a(changed or 1), defaults)
    return D_2.a
}

package app.camera.components

import app.button.FinderRenderer
import app.button.GalleroCameraHintContent
import app.button.safeAreaPadding
import app.camera.compose.CameraViewModel
import app.camera.compose.GalleroComposeCamera
import app.configuration.BottomBarMode
import app.intro.LayoutAnimation
import G0.h1_2
import G0.m_2
import G0.p_2
import G0.s0_2
import G0.s1_2
import G0.x1_2
import M1.d_2
import m0.j_2
import p1.s_2
import androidx.compose.foundation.layout.f_2
import androidx.compose.foundation.layout.g_2
import androidx.compose.ui.e_2
import io.gallero.sdk.document.DocumentAutoSnappingController
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.document.configuration.CameraScreenConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentPolygonConfiguration
import android.net.Uri

/**
 * Composable body for the camera box. It is invoked with the box-with-constraints scope, the
 * composer and the changed bit mask, and it lays out the camera, the status overlay, the top
 * guidance, the bottom bar and the layout animation.
 */
class DocumentCameraBoxContent(
    val configuration: CameraScreenConfiguration,
    val viewModel: DocumentCameraViewModel,
    val backgroundColor: Long,
    val autoSnapping: Boolean,
    val guidanceVisible: s1_2<Boolean>,
    val density: d_2,
    val scanState: s1_2<*>,
    val importEnabled: s1_2<Boolean>,
    val snapModeEnabled: s1_2<Boolean>,
    val loading: s1_2<Boolean>,
    val pagesCount: s1_2<Int>,
    val lastImageUri: s1_2<Uri?>,
    val pagesPreviewEnabled: s1_2<Boolean>,
    val layoutAnimation: Any?,
    val autoSnappingController: s0_2<DocumentAutoSnappingController?>
) : (Any?, Any?, Any?) -> Any? {

    /**
     * The arguments arrive untyped. arg3 must be a Number holding the changed mask, and arg1 and
     * arg2 must already be the scope and the composer, or the casts throw.
     */
    override fun invoke(
        arg1: Any?,
        arg2: Any?,
        arg3: Any?
    ): Any? = invokeUnreal(
        boxWithConstraintsScopeC = arg1 as j_2,
        composer = arg2 as m_2,
        changed = (arg3 as Number).toInt()
    )

    fun invokeUnreal(
        boxWithConstraintsScopeC: j_2,
        composer: m_2,
        changed: Int
    ) {
        var changed = changed
        // When the low two bits are 0 the scope's stability is still unknown. It is set to 4 if
        // the composer reports the scope as different and to 2 if it reports it as the same.
        if ((changed and 6) == 0) {
            changed =
                changed or (if (composer.U(boxWithConstraintsScopeC)) 4 else 2)
        }
        // With (changed and 19) == 18 nothing relevant changed. The composer may then skip this
        // whole body and keep the previous output.
        if ((changed and 19) == 18 && composer.s()) {
            composer.B()
        } else {
            if (p_2.H()) {
                p_2.Q(
                    1188397079,
                    changed,
                    -1,
                    "io.gallero.sdk.ui_v2.document.screen.camera.DocumentCameraScreenView.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DocumentCameraScreenView.kt:228)"
                )
            }
            // The size limits come from the box constraints. They drive the orientation choice and
            // do not read the size of the content.
            val maxWidth = M1.b_2.l(boxWithConstraintsScopeC.d())
            val maxHeight = M1.b_2.k(boxWithConstraintsScopeC.d())
            val polygon = this.configuration.polygon
            val strokeColor = polygon.autoSnapProgress.strokeColor
                .colorOrPalette_WaAFU9c(composer, 0)
            val fillColor = polygon.autoSnapProgress.fillColor
                .colorOrPalette_WaAFU9c(composer, 0)
            // The same group key is reused for each remembered slot. The slots are therefore told
            // apart by their order, so the V/g/K/J blocks must keep this sequence between
            // compositions.
            composer.V(1849434622)
            // A slot that still holds the composer's empty marker is filled once. Later passes get
            // the same state object back.
            var polygonStateValue = composer.g()
            val composerCompanion = m_2.a
            if (polygonStateValue === composerCompanion.a()) {
                polygonStateValue = h1_2.i(null, null, 2, null)
                composer.K(polygonStateValue)
            }
            val polygonState = polygonStateValue as s0_2<Any?>
            composer.J()
            composer.V(1849434622)
            var topOffsetValue = composer.g()
            if (topOffsetValue === composerCompanion.a()) {
                // The top offset starts at 40 dp. A positioned callback later overwrites it with
                // the measured height of the guidance box.
                topOffsetValue = h1_2.i(M1.h_2.n(M1.h_2.v(40.0F)), null, 2, null)
                composer.K(topOffsetValue)
            }
            val topOffset = topOffsetValue as s0_2<Any?>
            composer.J()
            composer.V(1849434622)
            var bottomOffsetValue = composer.g()
            if (bottomOffsetValue === composerCompanion.a()) {
                // The bottom offset and the end offset start at 0 dp. They are replaced once the
                // portrait bar or the landscape bar reports its size.
                bottomOffsetValue = h1_2.i(M1.h_2.n(M1.h_2.v(0.0F)), null, 2, null)
                composer.K(bottomOffsetValue)
            }
            val bottomOffset = bottomOffsetValue as s0_2<Any?>
            composer.J()
            composer.V(1849434622)
            var endOffsetValue = composer.g()
            if (endOffsetValue === composerCompanion.a()) {
                endOffsetValue = h1_2.i(M1.h_2.n(M1.h_2.v(0.0F)), null, 2, null)
                composer.K(endOffsetValue)
            }
            val endOffset = endOffsetValue as s0_2<Any?>
            composer.J()
            val bottomBarBackgroundColor = this.viewModel.appearance.bottomBarBackgroundColor
                .colorOrPalette_WaAFU9c(composer, 0)
            // Portrait when the box is at least as tall as it is wide.
            val isPortrait: Boolean
            // A square box counts as portrait. For example, 400×400 lays the bar out horizontally
            // at the bottom.
            if (maxHeight >= maxWidth) {
                isPortrait = true
            } else {
                isPortrait = false
            }
            val modifierCompanion = e_2.a_5
            val fillMaxSizeModifier = g_2.f(modifierCompanion, 0.0F, 1, null)
            // The camera's bottom padding and end padding track the measured bar size. The preview
            // therefore shrinks away from the bar instead of sitting under it.
            val bottomPadding = cameraBottomPadding(
                isPortrait,
                this.configuration,
                (bottomOffset.value as M1.h_2).A(),
                composer,
                48
            )
            val cameraModifier = W0.h_2.b(
                f_2.m(
                    fillMaxSizeModifier,
                    0.0F,
                    0.0F,
                    cameraEndPadding(isPortrait, this.configuration, (endOffset.value as M1.h_2).A(), composer, 48),
                    bottomPadding,
                    3,
                    null
                )
            )
            val pictureTakenViewModel = this.viewModel
            composer.V(5004770)
            // The picture-taken reference is rebuilt only when the view model instance changes.
            // Otherwise the same callback object is passed down.
            val pictureTakenChanged = composer.l(pictureTakenViewModel)
            var pictureTakenValue = composer.g()
            if (pictureTakenChanged || pictureTakenValue === composerCompanion.a()) {
                pictureTakenValue = PictureTakenReference(pictureTakenViewModel)
                composer.K(pictureTakenValue)
            }
            val onPictureTaken = pictureTakenValue
            composer.J()
            val viewFinder = this.configuration.viewFinder
            val finderTopOffsetValue = (topOffset.value as M1.h_2).A()
            val finderBottomPadding = finderBottomSafeArea(
                isPortrait,
                this.configuration,
                (bottomOffset.value as M1.h_2).A(),
                composer,
                48
            )
            // The finder padding combines the end safe area and the bottom safe area. The top is
            // instead handled by the separate finderTopOffset taken from the measured guidance.
            val finderPadding = f_2.e(
                0.0F,
                0.0F,
                finderEndSafeArea(isPortrait, this.configuration, endOffset, composer, 432),
                finderBottomPadding,
                3,
                null
            )
            val finderTopOffset = M1.h_2.n(finderTopOffsetValue)
            val finder = FinderRenderer.toFinder(
                viewFinder,
                finderTopOffset,
                null,
                null,
                null,
                finderPadding,
                null,
                null,
                DocumentScanningComponent.finderTopContent,
                DocumentScanningComponent.finderBottomContent,
                null,
                composer,
                905969664,
                0,
                622
            )
            composer.V(5004770)
            val cameraViewModelChanged = composer.l(this.viewModel)
            var cameraViewModelValue = composer.g()
            if (cameraViewModelChanged || cameraViewModelValue === composerCompanion.a()) {
                // The factory only returns the same view model, typed as CameraViewModel. It is
                // remembered per view model instance.
                cameraViewModelValue = { identityOf(this.viewModel) }
                composer.K(cameraViewModelValue)
            }
            val cameraViewModelFactory = cameraViewModelValue as () -> CameraViewModel
            composer.J()
            val cameraContent = O0.c_2.d(
                1341047289,
                true,
                PolygonConfigurationContent(
                    polygon,
                    this.viewModel,
                    polygonState,
                    this.layoutAnimation,
                    this.density
                ),
                composer,
                54
            )
            composer.V(-1224400529)
            // The camera binding is recreated when any input it captures changes, including the
            // auto-snap colours. A stale lambda would keep using the old polygon colours or the
            // old guidance state.
            val cameraBindingChanged = composer.d(this.autoSnapping) or
                composer.l(this.viewModel) or
                composer.U(this.guidanceVisible) or
                composer.U(this.density) or
                composer.U(polygon) or
                composer.j(strokeColor) or
                composer.j(fillColor)
            var cameraBindingValue = composer.g()
            if (cameraBindingChanged || cameraBindingValue === composerCompanion.a()) {
                cameraBindingValue = { camera: IGalleroCameraView ->
                    setupCameraView(
                        this.autoSnapping,
                        this.viewModel,
                        this.autoSnappingController,
                        this.guidanceVisible,
                        this.configuration,
                        polygonState,
                        this.density,
                        polygon,
                        strokeColor,
                        fillColor,
                        camera
                    )
                }
                composer.K(cameraBindingValue)
            }
            val cameraBinding = cameraBindingValue as (IGalleroCameraView) -> Unit
            composer.J()
            // The camera is emitted before the overlay, the guidance and the bar. Later children
            // inside the box therefore draw on top of it.
            GalleroComposeCamera(
                cameraModifier,
                cameraViewModelFactory,
                this.backgroundColor,
                finder,
                cameraContent,
                onPictureTaken as Function2<*, *, *>,
                cameraBinding,
                null,
                composer,
                24576,
                128
            )
            val overlayModifier = g_2.f(modifierCompanion, 0.0F, 1, null)
            composer.V(5004770)
            val overlayViewModelChanged = composer.l(this.viewModel)
            var overlayViewModelValue = composer.g()
            if (overlayViewModelChanged || overlayViewModelValue === composerCompanion.a()) {
                overlayViewModelValue = { documentViewModelOf(this.viewModel) }
                composer.K(overlayViewModelValue)
            }
            val overlayViewModelFactory = overlayViewModelValue as () -> DocumentCameraViewModel
            composer.J()
            ScanningStatusOverlay(
                overlayModifier,
                this.scanState,
                this.configuration,
                overlayViewModelFactory,
                isPortrait,
                (topOffset.value as M1.h_2).A(),
                (endOffset.value as M1.h_2).A(),
                (bottomOffset.value as M1.h_2).A(),
                composer,
                390
            )
            // Box holding the top user guidance.
            val guidanceBoxModifier = g_2.f(modifierCompanion, 0.0F, 1, null)
            val alignmentCompanion = S0.c_2.a
            val guidanceMeasurePolicy = m0.f_2.h(alignmentCompanion.n(), false)
            val guidanceKeyHash = G0.j_2.a(composer, 0)
            val guidanceLocalMap = composer.G()
            val guidanceMaterializedModifier = androidx.compose.ui.c_2.f(composer, guidanceBoxModifier)
            val nodeCompanion = r1.g_2.p
            val guidanceNodeFactory = nodeCompanion.a()
            // A missing applier is treated as an error before the node is emitted.
            if (composer.u() == null) {
                G0.j_2.c()
            }
            composer.r()
            // When inserting, a new layout node is created from the factory. When not inserting,
            // the existing node is reused.
            if (composer.m()) {
                composer.t(guidanceNodeFactory)
            } else {
                composer.I()
            }
            val guidanceUpdater = x1_2.a(composer)
            x1_2.c(guidanceUpdater, guidanceMeasurePolicy, nodeCompanion.e())
            x1_2.c(guidanceUpdater, guidanceLocalMap, nodeCompanion.g())
            val guidanceSetKeyHash = nodeCompanion.b()
            // The composite key hash is written only on first insertion or when it differs. This
            // avoids redundant updates on recomposition.
            if (guidanceUpdater.m() || guidanceUpdater.g() != guidanceKeyHash) {
                guidanceUpdater.K(guidanceKeyHash)
                guidanceUpdater.x(guidanceKeyHash, guidanceSetKeyHash)
            }
            x1_2.c(guidanceUpdater, guidanceMaterializedModifier, nodeCompanion.f())
            // The guidance hint sits at the top, spans the full width and has a minimum height of
            // 40 dp.
            val guidanceModifier = g_2.b(
                androidx.compose.foundation.layout.c_2.a.c(
                    g_2.h(modifierCompanion, 0.0F, 1, null),
                    alignmentCompanion.l()
                ),
                0.0F,
                M1.h_2.v(40.0F),
                1,
                null
            )
            composer.V(-1633490746)
            val topOffsetDensityChanged = composer.U(this.density)
            var topOffsetCallbackValue = composer.g()
            if (topOffsetDensityChanged || topOffsetCallbackValue === composerCompanion.a()) {
                // The measured height of the guidance, converted to dp, becomes topOffset. The
                // finder and the overlay read it on the next composition.
                topOffsetCallbackValue = { coordinates: s_2 ->
                    updateTopOffset(this.density, topOffset, coordinates)
                }
                composer.K(topOffsetCallbackValue)
            }
            val onGuidancePositioned = topOffsetCallbackValue as (s_2) -> Unit
            composer.J()
            val positionedGuidanceModifier = androidx.compose.ui.layout.d_2.a(guidanceModifier, onGuidancePositioned)
            val guidanceVisibleInConfig = this.configuration.topUserGuidance.visible
            val guidanceBackground = this.configuration.topUserGuidance.background
            val guidanceTitle = this.configuration.topUserGuidance.title
            // The end padding is the finder's end safe area plus the guidance end offset. The hint
            // therefore stays clear of the vertical bar in landscape.
            val guidancePadding = f_2.e(
                0.0F,
                0.0F,
                M1.h_2.v(
                    finderEndSafeArea(isPortrait, this.configuration, endOffset, composer, 432) +
                        guidanceEndOffset(isPortrait, (endOffset.value as M1.h_2).A(), composer, 0)
                ),
                0.0F,
                11,
                null
            )
            val guidanceShape = r0.g_2.c(M1.h_2.v(0.0F))
            GalleroCameraHintContent(
                positionedGuidanceModifier,
                guidanceVisibleInConfig,
                guidanceBackground,
                guidanceTitle,
                guidancePadding,
                guidanceShape,
                composer,
                0,
                0
            )
            composer.Q()
            // Each orientation branch sits in its own group. Switching orientation then swaps
            // groups cleanly instead of mismatching the remembered slots.
            composer.V(-411532639)
            // Landscape: the bottom bar is laid out vertically at the end.
            if (!isPortrait && this.configuration.bottomBar.bottomBarMode != BottomBarMode.HIDDEN) {
                val buttonsAvailable: Boolean
                // The capture and torch buttons are enabled only while the scan state is Idle or
                // Loading. They are also disabled while loading is true.
                if (this.scanState.value !is ScanStateIdle && this.scanState.value !is ScanStateLoading) {
                    buttonsAvailable = false
                } else {
                    buttonsAvailable = true
                }
                // In landscape the bar fills the height and is aligned at the end. Its measured
                // width is stored in endOffset.
                val barAlignedModifier = g_2.C(
                    boxWithConstraintsScopeC.c(g_2.d(modifierCompanion, 0.0F, 1, null), alignmentCompanion.e()),
                    null,
                    false,
                    3,
                    null
                )
                composer.V(-1633490746)
                val barDensityChanged = composer.U(this.density)
                var barPositionedValue = composer.g()
                if (barDensityChanged || barPositionedValue === composerCompanion.a()) {
                    // The width of the vertical bar is written into endOffset. This shifts the
                    // camera padding and the guidance padding away from the bar.
                    barPositionedValue = { coordinates: s_2 ->
                        updateLeftOffset(this.density, endOffset, coordinates)
                    }
                    composer.K(barPositionedValue)
                }
                val onBarPositioned = barPositionedValue as (s_2) -> Unit
                composer.J()
                val barModifier = safeAreaPadding(
                    bottomBarBackground(
                        androidx.compose.ui.layout.d_2.a(barAlignedModifier, onBarPositioned),
                        this.configuration.bottomBar.bottomBarMode,
                        bottomBarBackgroundColor,
                        false,
                        composer,
                        3072
                    ),
                    false,
                    false,
                    false,
                    false,
                    composer,
                    3120,
                    10
                )
                val bottomBar = this.configuration.bottomBar
                val guidanceVisibleValue = this.guidanceVisible.value
                composer.V(5004770)
                val snapModeChanged = composer.l(this.viewModel)
                var snapModeValue = composer.g()
                if (snapModeChanged || snapModeValue === composerCompanion.a()) {
                    // Landscape uses the Alt references. Portrait builds its own set, so each
                    // branch keeps separate remembered callbacks.
                    snapModeValue = SnapModeClickedAltReference(this.viewModel)
                    composer.K(snapModeValue)
                }
                val onSnapModeClick = snapModeValue
                composer.J()
                composer.V(5004770)
                val torchChanged = composer.l(this.viewModel)
                var torchValue = composer.g()
                if (torchChanged || torchValue === composerCompanion.a()) {
                    torchValue = TorchClickedAltReference(this.viewModel)
                    composer.K(torchValue)
                }
                val onTorchClick = torchValue
                composer.J()
                composer.V(5004770)
                val importChanged = composer.l(this.viewModel)
                var importValue = composer.g()
                if (importChanged || importValue === composerCompanion.a()) {
                    importValue = ImportClickedAltReference(this.viewModel)
                    composer.K(importValue)
                }
                val onImportClick = importValue
                composer.J()
                composer.V(5004770)
                val cancelChanged = composer.l(this.viewModel)
                var cancelValue = composer.g()
                if (cancelChanged || cancelValue === composerCompanion.a()) {
                    cancelValue = CancelClickedAltReference(this.viewModel)
                    composer.K(cancelValue)
                }
                val onCancelClick = cancelValue
                composer.J()
                val importEnabledValue = this.importEnabled.value
                val snapModeEnabledValue = this.snapModeEnabled.value
                composer.V(5004770)
                val pagesPreviewChanged = composer.l(this.viewModel)
                var pagesPreviewValue = composer.g()
                if (pagesPreviewChanged || pagesPreviewValue === composerCompanion.a()) {
                    pagesPreviewValue = PagesPreviewClickedAltReference(this.viewModel)
                    composer.K(pagesPreviewValue)
                }
                val onPagesPreviewClick = pagesPreviewValue
                composer.J()
                val loadingValue = this.loading.value
                val pagesCountValue = this.pagesCount.value
                val lastImageUriValue = this.lastImageUri.value
                val pagesPreviewEnabledValue = this.pagesPreviewEnabled.value
                val notLoading = !this.loading.value
                CameraBottomBarVertical(
                    barModifier,
                    bottomBar,
                    guidanceVisibleValue,
                    loadingValue,
                    importEnabledValue,
                    !this.loading.value && buttonsAvailable,
                    !this.loading.value && buttonsAvailable,
                    notLoading,
                    snapModeEnabledValue,
                    onSnapModeClick as () -> Unit,
                    onTorchClick as () -> Unit,
                    onImportClick as () -> Unit,
                    onCancelClick as () -> Unit,
                    onPagesPreviewClick as () -> Unit,
                    pagesCountValue,
                    lastImageUriValue,
                    pagesPreviewEnabledValue,
                    composer,
                    0,
                    0,
                    0
                )
            }
            composer.J()
            composer.V(-411457726)
            // Portrait: the bottom bar is laid out horizontally at the bottom.
            if (isPortrait && this.configuration.bottomBar.bottomBarMode != BottomBarMode.HIDDEN) {
                val buttonsAvailable: Boolean
                if (this.scanState.value !is ScanStateIdle && this.scanState.value !is ScanStateLoading) {
                    buttonsAvailable = false
                } else {
                    buttonsAvailable = true
                }
                // In portrait the bar fills the width and is aligned at the bottom. Its measured
                // height is stored in bottomOffset.
                val barAlignedModifier = g_2.y(
                    boxWithConstraintsScopeC.c(g_2.h(modifierCompanion, 0.0F, 1, null), alignmentCompanion.a()),
                    null,
                    false,
                    3,
                    null
                )
                composer.V(-1633490746)
                val barDensityChanged = composer.U(this.density)
                var barPositionedValue = composer.g()
                if (barDensityChanged || barPositionedValue === composerCompanion.a()) {
                    // The height of the horizontal bar is written into bottomOffset. The camera
                    // padding, the finder padding and the overlay padding all follow it.
                    barPositionedValue = { coordinates: s_2 ->
                        updateStartOffset(this.density, bottomOffset, coordinates)
                    }
                    composer.K(barPositionedValue)
                }
                val onBarPositioned = barPositionedValue as (s_2) -> Unit
                composer.J()
                val barModifier = safeAreaPadding(
                    bottomBarBackground(
                        androidx.compose.ui.layout.d_2.a(barAlignedModifier, onBarPositioned),
                        this.configuration.bottomBar.bottomBarMode,
                        bottomBarBackgroundColor,
                        true,
                        composer,
                        3072
                    ),
                    false,
                    false,
                    false,
                    false,
                    composer,
                    48,
                    14
                )
                val bottomBar = this.configuration.bottomBar
                val guidanceVisibleValue = this.guidanceVisible.value
                composer.V(5004770)
                val snapModeChanged = composer.l(this.viewModel)
                var snapModeValue = composer.g()
                if (snapModeChanged || snapModeValue === composerCompanion.a()) {
                    snapModeValue = SnapModeClickedReference(this.viewModel)
                    composer.K(snapModeValue)
                }
                val onSnapModeClick = snapModeValue
                composer.J()
                composer.V(5004770)
                val torchChanged = composer.l(this.viewModel)
                var torchValue = composer.g()
                if (torchChanged || torchValue === composerCompanion.a()) {
                    torchValue = TorchClickedReference(this.viewModel)
                    composer.K(torchValue)
                }
                val onTorchClick = torchValue
                composer.J()
                composer.V(5004770)
                val importChanged = composer.l(this.viewModel)
                var importValue = composer.g()
                if (importChanged || importValue === composerCompanion.a()) {
                    importValue = ImportClickedReference(this.viewModel)
                    composer.K(importValue)
                }
                val onImportClick = importValue
                composer.J()
                composer.V(5004770)
                val cancelChanged = composer.l(this.viewModel)
                var cancelValue = composer.g()
                if (cancelChanged || cancelValue === composerCompanion.a()) {
                    cancelValue = CancelClickedReference(this.viewModel)
                    composer.K(cancelValue)
                }
                val onCancelClick = cancelValue
                composer.J()
                val importEnabledValue = this.importEnabled.value
                val snapModeEnabledValue = this.snapModeEnabled.value
                composer.V(5004770)
                val pagesPreviewChanged = composer.l(this.viewModel)
                var pagesPreviewValue = composer.g()
                if (pagesPreviewChanged || pagesPreviewValue === composerCompanion.a()) {
                    pagesPreviewValue = PagesPreviewClickedReference(this.viewModel)
                    composer.K(pagesPreviewValue)
                }
                val onPagesPreviewClick = pagesPreviewValue
                composer.J()
                val loadingValue = this.loading.value
                val pagesCountValue = this.pagesCount.value
                val lastImageUriValue = this.lastImageUri.value
                val pagesPreviewEnabledValue = this.pagesPreviewEnabled.value
                val notLoading = !this.loading.value
                CameraBottomBarHorizontal(
                    barModifier,
                    bottomBar,
                    guidanceVisibleValue,
                    loadingValue,
                    importEnabledValue,
                    !this.loading.value && buttonsAvailable,
                    !this.loading.value && buttonsAvailable,
                    notLoading,
                    snapModeEnabledValue,
                    onSnapModeClick as () -> Unit,
                    onTorchClick as () -> Unit,
                    onImportClick as () -> Unit,
                    onCancelClick as () -> Unit,
                    onPagesPreviewClick as () -> Unit,
                    pagesCountValue,
                    lastImageUriValue,
                    pagesPreviewEnabledValue,
                    composer,
                    0,
                    0,
                    0
                )
            }
            composer.J()
            // Box holding the layout animation content.
            val animationBoxModifier = g_2.f(modifierCompanion, 0.0F, 1, null)
            val layoutAnimation = this.layoutAnimation
            val animationMeasurePolicy = m0.f_2.h(alignmentCompanion.n(), false)
            val animationKeyHash = G0.j_2.a(composer, 0)
            val animationLocalMap = composer.G()
            val animationMaterializedModifier = androidx.compose.ui.c_2.f(composer, animationBoxModifier)
            val animationNodeFactory = nodeCompanion.a()
            if (composer.u() == null) {
                G0.j_2.c()
            }
            composer.r()
            if (composer.m()) {
                composer.t(animationNodeFactory)
            } else {
                composer.I()
            }
            val animationUpdater = x1_2.a(composer)
            x1_2.c(animationUpdater, animationMeasurePolicy, nodeCompanion.e())
            x1_2.c(animationUpdater, animationLocalMap, nodeCompanion.g())
            val animationSetKeyHash = nodeCompanion.b()
            if (animationUpdater.m() || animationUpdater.g() != animationKeyHash) {
                animationUpdater.K(animationKeyHash)
                animationUpdater.x(animationKeyHash, animationSetKeyHash)
            }
            x1_2.c(animationUpdater, animationMaterializedModifier, nodeCompanion.f())
            (layoutAnimation as LayoutAnimation).Content(composer, 0)
            composer.Q()
            if (p_2.H()) {
                p_2.P()
            }
        }
    }

    /**
     * This identity function lets the overlay factory lambda return the same view model typed as
     * DocumentCameraViewModel.
     */
    private fun documentViewModelOf(viewModel: DocumentCameraViewModel): DocumentCameraViewModel = viewModel

    private fun identityOf(viewModel: DocumentCameraViewModel): CameraViewModel = viewModel

    /**
     * This runs each time the camera view is bound. It forwards all the captured state to
     * updateAutoSnapping along with the camera instance.
     */
    private fun setupCameraView(
        autoSnapping: Boolean,
        viewModel: DocumentCameraViewModel,
        autoSnappingController: s0_2<DocumentAutoSnappingController?>,
        guidanceVisible: s1_2<Boolean>,
        cameraConfig: CameraScreenConfiguration,
        polygonState: s0_2<Any?>,
        density: d_2,
        polygonConfig: DocumentPolygonConfiguration,
        strokeColor: Long,
        fillColor: Long,
        camera: IGalleroCameraView
    ) {
        updateAutoSnapping(
            autoSnapping,
            viewModel,
            camera,
            autoSnappingController,
            guidanceVisible,
            cameraConfig,
            polygonState,
            density,
            polygonConfig,
            strokeColor,
            fillColor
        )
    }

    private fun updateTopOffset(density: d_2, offset: s0_2<Any?>, layoutCoordinates: s_2) {
        // The coordinate size is converted from pixels to dp through density. For example, 120 px
        // at density 3 stores 40 dp.
        offset.value = M1.h_2.n(density.x(M1.s_2.f(layoutCoordinates.a())))
    }

    private fun updateLeftOffset(density: d_2, offset: s0_2<Any?>, layoutCoordinates: s_2) {
        // This stores the width of the landscape bar, not its height. That value becomes the end
        // offset.
        offset.value = M1.h_2.n(density.x(M1.s_2.g(layoutCoordinates.a())))
    }

    private fun updateStartOffset(density: d_2, offset: s0_2<Any?>, layoutCoordinates: s_2) {
        offset.value = M1.h_2.n(density.x(M1.s_2.f(layoutCoordinates.a())))
    }
}

/*
 * Builds the document camera screen inside a constraints-aware box, picking portrait or landscape
 * by comparing the box's maximum height and width. Remembered offset states link the layout: the
 * top guidance and the bottom bar report their measured sizes through positioned callbacks, and
 * those values feed the camera padding, the finder insets and the status overlay. A layout change
 * therefore triggers a recomposition with updated paddings. The camera binding forwards the camera
 * view, the shared polygon state and the caller's auto-snapping controller state to
 * updateAutoSnapping. Children are stacked in call order, so the camera is at the bottom and the
 * layout animation box is on top.
 */
package app.camera.components

import app.button.CameraHint
import app.button.FinderRtuComposables
import app.button.safeContentArea
import app.button.toFinder
import app.camera.compose.CameraViewModel
import app.camera.compose.GalleroComposeCamera
import app.camera.compose.LocalBoundsSaver
import app.camera.compose.cameraBoundsKey
import app.intro.LayoutAnimation
import app.intro.PolygonOverlayExtension
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.gallero.sdk.document.DocumentAutoSnappingController
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.common.OverlayFill
import io.gallero.sdk.ui_v2.document.configuration.CameraScreenConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentPolygonConfiguration
import android.net.Uri

/**
 * Composable body for the camera box. It is invoked with the box-with-constraints scope, and it
 * lays out the camera, the status overlay, the top guidance, the bottom bar and the layout
 * animation.
 */
class DocumentCameraBoxContent(
    val configuration: CameraScreenConfiguration,
    val viewModel: DocumentCameraViewModel,
    val backgroundColor: Color,
    val autoSnapping: Boolean,
    val guidanceVisible: State<Boolean>,
    val density: Density,
    val scanState: State<*>,
    val importEnabled: State<Boolean>,
    val snapModeEnabled: State<Boolean>,
    val loading: State<Boolean>,
    val pagesCount: State<Int>,
    val lastImageUri: State<Uri?>,
    val pagesPreviewEnabled: State<Boolean>,
    val layoutAnimation: Any?,
    val autoSnappingController: MutableState<DocumentAutoSnappingController?>
) : @Composable (BoxWithConstraintsScope) -> Unit {

    /**
     * Lets an instance be passed wherever a composable taking the box scope is expected; all of
     * the work happens in invokeUnreal.
     */
    @Composable
    override fun invoke(
        boxScope: BoxWithConstraintsScope,
    ) = invokeUnreal(
        boxScope = boxScope,
    )

    @Composable
    fun invokeUnreal(
        boxScope: BoxWithConstraintsScope,
    ) {
        // Both limits are in pixels and are only compared with each other, so the units always
        // agree.
        val maxWidth = boxScope.constraints.maxWidth
        val maxHeight = boxScope.constraints.maxHeight
        val polygon = this.configuration.polygon
        // These colors are resolved on every composition and are keys of the camera binding below,
        // so a change in either rebuilds that binding.
        val strokeColor = polygon.autoSnapProgress.strokeColor.colorOrPalette()
        val fillColor = polygon.autoSnapProgress.fillColor.colorOrPalette()
        // Each state is created once. Later passes get the same state object back.
        val polygonState = remember { mutableStateOf<Any?>(null) }
        // Starts at 40dp, the guidance's minimum height, until the guidance reports its measured
        // height through updateTopOffset.
        val topOffset = remember { mutableStateOf(40.0F.dp) }
        // Only the portrait bar writes bottomOffset and only the landscape bar writes endOffset;
        // both stay at zero until their bar is first measured.
        val bottomOffset = remember { mutableStateOf(0.0F.dp) }
        val endOffset = remember { mutableStateOf(0.0F.dp) }
        val bottomBarBackgroundColor = this.viewModel.appearance.bottomBarBackgroundColor.colorOrPalette()
        // Portrait when the box is at least as tall as it is wide.
        val isPortrait: Boolean
        // Example: 1080x1920 gives portrait and 1920x1080 gives landscape; a square box counts as
        // portrait.
        if (maxHeight >= maxWidth) {
            isPortrait = true
        } else {
            isPortrait = false
        }
        val fillMaxSizeModifier = Modifier.fillMaxSize()
        // On the first frame bottomOffset is still 0dp; once the bar is measured, the state write
        // recomposes this body with the real bar height.
        val bottomPadding = cameraBottomPadding(
            isPortrait,
            this.configuration,
            bottomOffset.value,
        )
        // The camera's bounds are saved for the snap feedbacks (app.intro), which lay their overlay over the camera; saved
        // on placement, before the feedbacks' positioned callbacks read them.
        val boundsSaver = LocalBoundsSaver.current
        val cameraModifier = fillMaxSizeModifier
            .padding(
                end = cameraEndPadding(isPortrait, this.configuration, endOffset.value),
                bottom = bottomPadding,
            )
            .clipToBounds()
            .onPlaced { boundsSaver[cameraBoundsKey] = it.boundsInRoot() }
        // Remembered per view model, so the camera receives the same callback object across
        // recompositions.
        val onPictureTaken = remember(this.viewModel) { PictureTakenReference(this.viewModel) }
        val viewFinder = this.configuration.viewFinder
        val finderTopOffsetValue = topOffset.value
        val finderBottomPadding = finderBottomSafeArea(
            isPortrait,
            this.configuration,
            bottomOffset.value,
        )
        // finderEndSafeArea receives the endOffset state object itself, while cameraEndPadding
        // above receives its current value.
        val finderPadding = PaddingValues(
            end = finderEndSafeArea(isPortrait, this.configuration, endOffset),
            bottom = finderBottomPadding,
        )
        // Reading the state value during composition subscribes this body, so a new guidance
        // height rebuilds the finder with a matching top inset.
        val finderTopOffset = finderTopOffsetValue
        val finder = viewFinder.toFinder(
            topInset = finderTopOffset,
            safeAreaInsets = finderPadding,
            finderContent = FinderRtuComposables.finderRtuFinderContent,
            bottomContent = FinderRtuComposables.finderRtuContent,
        )
        // Returns the same view model, typed as CameraViewModel, and is remembered per view model
        // so the factory stays stable.
        val cameraViewModelFactory: () -> CameraViewModel = remember(this.viewModel) {
            { identityOf(this.viewModel) }
        }
        // Created again on every composition rather than remembered; the camera reaches it only
        // through the lambda passed below.
        val cameraContent = PolygonConfigurationContent(
            polygon,
            this.viewModel,
            polygonState,
            this.layoutAnimation,
            this.density
        )
        // The lambda captures this instance, and configuration and autoSnappingController are not
        // keys. The binding that is kept is the one built the last time a listed key changed.
        val cameraBinding = remember(
            this.autoSnapping,
            this.viewModel,
            this.guidanceVisible,
            this.density,
            polygon,
            strokeColor,
            fillColor,
        ) {
            { camera: IGalleroCameraView ->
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
        }
        // Composed first, so the overlay, guidance, bar and animation drawn after it appear above
        // the camera.
        GalleroComposeCamera(
            cameraModifier,
            cameraViewModelFactory,
            this.backgroundColor,
            finder,
            // The content class is composed through its own function: the camera takes a composable lambda.
            { cameraContent.DocumentCameraContent() },
            onPictureTaken,
            cameraBinding,
        )
        val overlayModifier = Modifier.fillMaxSize()
        val overlayViewModelFactory: () -> DocumentCameraViewModel = remember(this.viewModel) {
            { documentViewModelOf(this.viewModel) }
        }
        // The three offset values are read here, so the overlay recomposes whenever the guidance
        // or a bar is measured again.
        ScanningStatusOverlay(
            overlayModifier,
            this.scanState,
            this.configuration,
            overlayViewModelFactory,
            isPortrait,
            topOffset.value,
            endOffset.value,
            bottomOffset.value,
        )
        // Box holding the top user guidance.
        Box(modifier = Modifier.fillMaxSize()) {
            // The 40dp minimum matches topOffset's initial value, so the first frame's finder
            // inset is already close to the real guidance height.
            val guidanceModifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter)
                .defaultMinSize(minHeight = 40.0F.dp)
            // Remembered per density; every placement writes the guidance's height in dp into
            // topOffset, which the finder and overlay then read.
            val onGuidancePositioned = remember(this@DocumentCameraBoxContent.density) {
                { coordinates: LayoutCoordinates ->
                    updateTopOffset(this@DocumentCameraBoxContent.density, topOffset, coordinates)
                }
            }
            val positionedGuidanceModifier = guidanceModifier.onGloballyPositioned(onGuidancePositioned)
            val guidanceVisibleInConfig = configuration.topUserGuidance.visible
            val guidanceBackground = configuration.topUserGuidance.background
            val guidanceTitle = configuration.topUserGuidance.title
            // The end padding keeps the guidance clear of the vertical bar in landscape. Its extra
            // part, guidanceEndOffset, depends on orientation and endOffset.
            val guidancePadding = PaddingValues(
                end = finderEndSafeArea(isPortrait, configuration, endOffset) +
                    guidanceEndOffset(isPortrait, endOffset.value),
            )
            val guidanceShape = RoundedCornerShape(0.0F.dp)
            CameraHint(
                positionedGuidanceModifier,
                guidanceVisibleInConfig,
                guidanceBackground,
                guidanceTitle,
                guidancePadding,
                guidanceShape,
            )
        }
        // Landscape: the bottom bar is laid out vertically at the end.
        if (!isPortrait && this.configuration.bottomBar.bottomBarMode != OverlayFill.HIDDEN) {
            val buttonsAvailable: Boolean
            // The capture and torch buttons are enabled only while the scan state is Idle or
            // Detecting (no document ready to snap). They are also disabled while loading is true.
            if (this.scanState.value !is IdleState && this.scanState.value !is DetectingState) {
                buttonsAvailable = false
            } else {
                buttonsAvailable = true
            }
            // with(boxScope) is needed because align is a box-scope modifier; wrapContentWidth
            // then lets the bar keep its own width within the full height.
            val barAlignedModifier = with(boxScope) {
                Modifier
                    .fillMaxHeight()
                    .align(Alignment.CenterEnd)
            }.wrapContentWidth()
            // Writes the vertical bar's measured width into endOffset, which pads the camera,
            // finder, guidance and overlay at the end edge.
            val onBarPositioned = remember(this.density) {
                { coordinates: LayoutCoordinates ->
                    updateLeftOffset(this.density, endOffset, coordinates)
                }
            }
            // The landscape bar passes false to bottomBarBackground and skips start padding in
            // safeContentArea; the portrait bar passes true and keeps the default padding.
            val barModifier = barAlignedModifier
                .onGloballyPositioned(onBarPositioned)
                .bottomBarBackground(
                    this.configuration.bottomBar.bottomBarMode,
                    bottomBarBackgroundColor,
                    false,
                )
                .safeContentArea(addStatusBarPadding = false, addPaddingStart = false)
            val bottomBar = this.configuration.bottomBar
            val guidanceVisibleValue = this.guidanceVisible.value
            // Landscape uses the Alt reference variants and portrait uses the plain ones; each is
            // remembered per view model so the handlers stay stable.
            val onSnapModeClick = remember(this.viewModel) { SnapModeClickedAltReference(this.viewModel) }
            val onTorchClick = remember(this.viewModel) { TorchClickedAltReference(this.viewModel) }
            val onImportClick = remember(this.viewModel) { ImportClickedAltReference(this.viewModel) }
            val onCancelClick = remember(this.viewModel) { CancelClickedAltReference(this.viewModel) }
            val importEnabledValue = this.importEnabled.value
            val snapModeEnabledValue = this.snapModeEnabled.value
            val onPagesPreviewClick = remember(this.viewModel) { PagesPreviewClickedAltReference(this.viewModel) }
            val loadingValue = this.loading.value
            val pagesCountValue = this.pagesCount.value
            val lastImageUriValue = this.lastImageUri.value
            val pagesPreviewEnabledValue = this.pagesPreviewEnabled.value
            // Worked example: with loading false and an Idle scan state, capture and torch are
            // enabled; with a state other than Idle or Detecting, those two are false while
            // notLoading stays true.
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
                onSnapModeClick,
                onTorchClick,
                onImportClick,
                onCancelClick,
                onPagesPreviewClick,
                pagesCountValue,
                lastImageUriValue,
                pagesPreviewEnabledValue,
            )
        }
        // Portrait: the bottom bar is laid out horizontally at the bottom.
        if (isPortrait && this.configuration.bottomBar.bottomBarMode != OverlayFill.HIDDEN) {
            val buttonsAvailable: Boolean
            // Same availability rule as the landscape branch: only Idle or Detecting leaves the
            // capture and torch buttons usable.
            if (this.scanState.value !is IdleState && this.scanState.value !is DetectingState) {
                buttonsAvailable = false
            } else {
                buttonsAvailable = true
            }
            val barAlignedModifier = with(boxScope) {
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
            }.wrapContentHeight()
            // Writes the horizontal bar's measured height into bottomOffset. Example: 300px at
            // density 2.625 gives about 114.3dp of camera bottom padding on the next pass.
            val onBarPositioned = remember(this.density) {
                { coordinates: LayoutCoordinates ->
                    updateStartOffset(this.density, bottomOffset, coordinates)
                }
            }
            val barModifier = barAlignedModifier
                .onGloballyPositioned(onBarPositioned)
                .bottomBarBackground(
                    this.configuration.bottomBar.bottomBarMode,
                    bottomBarBackgroundColor,
                    true,
                )
                .safeContentArea(addStatusBarPadding = false)
            val bottomBar = this.configuration.bottomBar
            val guidanceVisibleValue = this.guidanceVisible.value
            val onSnapModeClick = remember(this.viewModel) { SnapModeClickedReference(this.viewModel) }
            val onTorchClick = remember(this.viewModel) { TorchClickedReference(this.viewModel) }
            val onImportClick = remember(this.viewModel) { ImportClickedReference(this.viewModel) }
            val onCancelClick = remember(this.viewModel) { CancelClickedReference(this.viewModel) }
            val importEnabledValue = this.importEnabled.value
            val snapModeEnabledValue = this.snapModeEnabled.value
            val onPagesPreviewClick = remember(this.viewModel) { PagesPreviewClickedReference(this.viewModel) }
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
                onSnapModeClick,
                onTorchClick,
                onImportClick,
                onCancelClick,
                onPagesPreviewClick,
                pagesCountValue,
                lastImageUriValue,
                pagesPreviewEnabledValue,
            )
        }
        // Box holding the layout animation content.
        val layoutAnimation = this.layoutAnimation
        // layoutAnimation is typed Any?, so a null value or one that does not implement both
        // PolygonOverlayExtension and LayoutAnimation fails the casts below.
        Box(modifier = Modifier.fillMaxSize()) {
            // The polygon extension's init here, not in the camera's own composition: it reads the bounds saved in this one.
            (layoutAnimation as PolygonOverlayExtension).composeInit()
            (layoutAnimation as LayoutAnimation).Content()
        }
    }

    private fun documentViewModelOf(viewModel: DocumentCameraViewModel): DocumentCameraViewModel = viewModel

    /**
     * An upcast helper: the document view model is handed to the camera as its CameraViewModel.
     */
    private fun identityOf(viewModel: DocumentCameraViewModel): CameraViewModel = viewModel

    /**
     * Forwards every argument unchanged to updateAutoSnapping, with the camera view moved to the
     * third position.
     */
    private fun setupCameraView(
        autoSnapping: Boolean,
        viewModel: DocumentCameraViewModel,
        autoSnappingController: MutableState<DocumentAutoSnappingController?>,
        guidanceVisible: State<Boolean>,
        cameraConfig: CameraScreenConfiguration,
        polygonState: MutableState<Any?>,
        density: Density,
        polygonConfig: DocumentPolygonConfiguration,
        strokeColor: Color,
        fillColor: Color,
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

    /**
     * Converts the guidance's measured pixel height to dp with the current density and stores it;
     * the state write recomposes every reader.
     */
    private fun updateTopOffset(density: Density, offset: MutableState<Dp>, layoutCoordinates: LayoutCoordinates) {
        offset.value = with(density) { layoutCoordinates.size.height.toDp() }
    }

    /**
     * Stores the landscape bar's measured width, not its height, converted from pixels to dp.
     */
    private fun updateLeftOffset(density: Density, offset: MutableState<Dp>, layoutCoordinates: LayoutCoordinates) {
        offset.value = with(density) { layoutCoordinates.size.width.toDp() }
    }

    /**
     * Stores the portrait bar's measured height in dp, converted with the given density.
     */
    private fun updateStartOffset(density: Density, offset: MutableState<Dp>, layoutCoordinates: LayoutCoordinates) {
        offset.value = with(density) { layoutCoordinates.size.height.toDp() }
    }
}

/*
 * Loads a page's image and polygon when created, exposes them as state flows for the edit screen,
 * and applies user edits to those flows. Detection results fill the polygon, image and guide
 * lines. The user can then drag, reset or rotate. Saving sends the current polygon and rotation to
 * the crop-and-rotate use case and navigates with the resulting page. Both use cases run on the IO
 * dispatcher, and their errors are logged and dropped. Navigation goes through the Router methods
 * delegated to RouterImpl.
 */
package io.gallero.sdk.ui.view.edit

import android.graphics.Bitmap
import android.graphics.PointF
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import rotation.Rotation
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.interactor.CropAndRotateUseCase
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase
import io.gallero.sdk.geometry.LineSegmentFloat
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.isDefault
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

internal class EditPolygonViewModel(
    private val page: Page,
    private val cropAndRotateUseCase: CropAndRotateUseCase,
    private val detectPolygonOnPageUseCase: DetectPolygonOnPageUseCase,
    private val dispatchersProvider: IDispatchersProvider,
) : ViewModel(), IEditPolygonView.ViewModel, Router by RouterImpl() {

    override val polygon: MutableStateFlow<List<PointF>> = MutableStateFlow(listOf())
    /**
     * A 1x1 placeholder bitmap gives the flow a non-null starting value before detection emits the
     * real page image.
     */
    override val image: MutableStateFlow<Bitmap> = MutableStateFlow(
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    )
    override val horizontal: MutableStateFlow<List<LineSegmentFloat>> = MutableStateFlow(listOf())
    override val vertical: MutableStateFlow<List<LineSegmentFloat>> = MutableStateFlow(listOf())
    override val fullPolygonSelected: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val isProcessing: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val rotation: MutableStateFlow<Rotation> = MutableStateFlow(Rotation.ROTATION_0)

    // On the first detection, a polygon already stored on the page takes precedence
    private var needDetect = true

    init {
        detectOnPage()
    }

    /**
     * Each call starts a new collection in viewModelScope. flowOn moves only the detection
     * upstream to IO, while onEach writes the flows in the launching context. A null emission is
     * ignored and leaves the current state unchanged.
     */
    private fun detectOnPage() {
        viewModelScope.launch {
            detectPolygonOnPageUseCase.detectPolygonOnPage(page)
                .flowOn(dispatchersProvider.io)
                .onEach { lines ->
                    lines
                        ?.let { polygonLines ->
                            val newPolygon = if (page.polygon.isNotEmpty() && needDetect) {
                                page.polygon
                            } else {
                                polygonLines.polygon
                            }

                            // The flag is cleared after the first non-null emission even when the
                            // stored polygon was empty. Stored points are therefore never used
                            // again in this view model's life.
                            needDetect = false

                            polygon.value = newPolygon
                            fullPolygonSelected.value = newPolygon.isDefault()
                            image.value = polygonLines.bitmap

                            // A null line list keeps the previous lines rather than clearing them.
                            polygonLines.horizontal?.let {
                                horizontal.value = it
                            }

                            polygonLines.vertical?.let {
                                vertical.value = it
                            }
                        }
                }
                .catch { error -> LoggerProvider.getLogger().logException(error) }
                .launchIn(this)
        }
    }

    override fun onCancelClick() {
        viewModelScope.launch {
            navigate(CommonNavigationEvent.Cancel)
        }
    }

    override fun onDetectClick() {
        detectOnPage()
    }

    override fun onLicenseInvalid() {
        viewModelScope.launch {
            navigate(CommonNavigationEvent.InvalidLicense)
        }
    }

    /**
     * Stores the view's points as-is. They are the polygon that a later save uses.
     */
    override fun onPolygonUpdated(polygon: List<PointF>) {
        this.polygon.value = polygon
    }

    override fun onResetClick() {
        // This leaves fullPolygonSelected unchanged; only detection or the view's callback updates
        // it.
        polygon.value = PolygonHelper.getFullPolygon()
    }

    override fun onRotateClick() {
        // Rotation is only recorded here. It reaches the page only when onSaveClick passes it to
        // cropAndRotate.
        rotation.value = Rotation.rotate(rotation.value)
    }

    /**
     * The polygon and rotation are read once, at click time. onStart and onCompletion sit before
     * flowOn, so they run on IO. onCompletion also fires on error or cancellation, which means
     * isProcessing is reset even when catch swallows a failure.
     */
    override fun onSaveClick() {
        viewModelScope.launch {
            cropAndRotateUseCase.cropAndRotate(polygon.value, rotation.value, page)
                .onStart { isProcessing.value = true }
                .onCompletion { isProcessing.value = false }
                .flowOn(dispatchersProvider.io)
                .onEach { page ->
                    navigate(EditPolygonNavigationEvent.Save(page))
                }
                .catch { error -> LoggerProvider.getLogger().logException(error) }
                .launchIn(this)
        }
    }

    /**
     * The view reports this state, overriding the value derived from detection.
     */
    override fun onSelectedPolygonStateChanged(isFullPolygonSelected: Boolean) {
        fullPolygonSelected.value = isFullPolygonSelected
    }

}

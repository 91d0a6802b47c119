package io.gallero.sdk.ui.view.edit

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.R
import io.gallero.sdk.docprocessing.legacy.PageProcessor
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.interactor.CropAndRotateUseCase
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The legacy cropping screen: its layout inflates with the licence refused, and once the view model is
 * attached the view's licence check sends the screen's invalid-licence event.
 */
@RunWith(RobolectricTestRunner::class)
class CroppingLicenceTest {

    @Test
    fun croppingViewReportsTheRefusedLicenceToItsViewModel() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        GalleroSDKInitializer().setLogging(false, false).initialize(activity.application)
        val root = LayoutInflater.from(ContextThemeWrapper(activity, R.style.GalleroSdkTheme))
            .inflate(R.layout.gallero_sdk_activity_cropping, FrameLayout(activity), false)
        activity.setContentView(root)
        val sdk = GalleroSDK(activity)
        val scanner = sdk.createDocumentScanner()
        val dispatchers = object : IDispatchersProvider {
            override val io = Dispatchers.Main
            override val background = Dispatchers.Main
        }
        val viewModel = EditPolygonViewModel(
            Page(),
            CropAndRotateUseCase(PageProcessor(sdk.sdkComponent.fileIOProcessor, sdk.pageFileStorage, scanner)),
            DetectPolygonOnPageUseCase(scanner.getOrThrow(), sdk.pageFileStorage),
            dispatchers,
        )
        val events = mutableListOf<Event>()
        viewModel.navEvents.onEach { events += it }.launchIn(activity.lifecycleScope)
        ShadowLooper.idleMainLooper()

        root.findViewById<EditPolygonView>(R.id.polygonView)!!.attachViewModel(viewModel)
        ShadowLooper.idleMainLooper()

        assertEquals(listOf<Event>(CommonNavigationEvent.InvalidLicense), events)
    }
}

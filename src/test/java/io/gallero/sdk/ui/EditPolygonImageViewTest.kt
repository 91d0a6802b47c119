package io.gallero.sdk.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import io.gallero.sdk.GalleroSDKInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The cropping view: the polygon it is given is drawn over the image, a dragged corner follows the
 * finger and the polygon read back holds the moved corner with the others kept in place.
 */
@RunWith(RobolectricTestRunner::class)
class EditPolygonImageViewTest {

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(now, now, action, x, y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    @Test
    fun draggedCornerMovesAndTheOtherCornersStay() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        GalleroSDKInitializer().setLogging(false, false).initialize(activity.application)
        val view = EditPolygonImageView(activity, null)
        activity.setContentView(FrameLayout(activity).apply { addView(view, FrameLayout.LayoutParams(400, 400)) })
        ShadowLooper.idleMainLooper()
        view.setImageBitmap(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888))
        view.setPolygon(listOf(PointF(0.1f, 0.1f), PointF(0.9f, 0.1f), PointF(0.9f, 0.9f), PointF(0.1f, 0.9f)))
        ShadowLooper.idleMainLooper()
        view.draw(Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)))

        touch(view, MotionEvent.ACTION_DOWN, 40f, 40f)
        touch(view, MotionEvent.ACTION_MOVE, 80f, 60f)
        touch(view, MotionEvent.ACTION_UP, 80f, 60f)

        val polygon = view.polygon
        assertEquals(4, polygon.size)
        val expected = listOf(PointF(0.2f, 0.15f), PointF(0.9f, 0.1f), PointF(0.9f, 0.9f), PointF(0.1f, 0.9f))
        for (point in expected) {
            assertTrue("$point in $polygon", polygon.any { Math.abs(it.x - point.x) < 0.01f && Math.abs(it.y - point.y) < 0.01f })
        }
    }
}

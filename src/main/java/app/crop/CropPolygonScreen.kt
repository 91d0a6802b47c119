/*
 * Shows a document page with an editable crop polygon by hosting SDK views inside Compose, and
 * keeps those views in step with a DocumentCroppingComponent. The rotation, polygon and line flows
 * each drive their own LaunchedEffect, which pushes the current value into the crop view. A drag
 * listener sends the finished polygon back through updateState, so user edits leave the view and
 * return through the same polygon flow. In inspection mode the root is a bare FrameLayout, so both
 * view lookups return null and every safe call on them does nothing.
 */
package app.crop

import android.graphics.PointF
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.viewinterop.AndroidView
import app.ui.document.R
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.EditPolygonImageView
import io.gallero.sdk.ui.MagnifierView

@Composable
fun CropPolygonImageView(
    modifier: Modifier = Modifier,
    croppingState: DocumentCroppingComponent,
    imageState: State<ImageRef?>,
    edgeColor: Color = Color.Unspecified,
    edgeColorOnLine: Color = Color.Unspecified,
    anchorPointsColor: Color = Color.Unspecified,
) {
    // true in inspection (preview) mode, where a plain FrameLayout stands in for the SDK views
    val editable = LocalInspectionMode.current
    val context = LocalContext.current

    // The root is built once and kept across recompositions, so the effects below and the
    // AndroidView factory all work on the same view tree.
    val rootView = remember {
        if (editable)
            FrameLayout(context)
        else
            LayoutInflater.from(context).inflate(R.layout.crop_polygon_image_view, null, false)
    }

    // These lookups are remembered as well, so each effect reuses the same view instances instead
    // of searching the tree again.
    val cropView = remember { rootView.findViewById<EditPolygonImageView>(R.id.edit_polygon_view) }
    val magnifierView = remember { rootView.findViewById<MagnifierView>(R.id.magnifier_view) }

    val rotation = croppingState.rotation.collectAsState().value
    LaunchedEffect(rotation) {
        // A view that is not yet in a window, such as on first composition, gets its rotation set
        // directly; once the view is shown, later changes animate.
        if (rootView.isAttachedToWindow) {
            cropView?.setRotationAnimated(croppingState.rotation.value.toFloat())
        } else {
            cropView?.setRotation(croppingState.rotation.value.toFloat())
        }
    }

    val polygon = croppingState.polygon.collectAsState().value
    LaunchedEffect(polygon) {
        if (!editable) {
            cropView?.setPolygon(croppingState.polygon.value)
        }
    }

    (croppingState.lines.collectAsState().value + croppingState.guideLines.collectAsState().value).also {
        // The key is the two lists joined, so the effect reruns when either list changes, and it
        // always sends both current lists together.
        LaunchedEffect(it) {
            if (!editable) {
                cropView?.setLines(croppingState.lines.value, croppingState.guideLines.value)
            }
        }
    }

    // The colors are applied only when the image changes, not when a color argument changes alone.
    // A bitmap that fails to load gives null through getOrNull, and the magnifier is attached
    // after the bitmap is set.
    LaunchedEffect(imageState.value) {
        cropView?.setEdgeColor(edgeColor.toArgb())
        cropView?.setEdgeColorOnLine(edgeColorOnLine.toArgb())
        cropView?.setAnchorPointsColor(anchorPointsColor.toArgb())
        cropView?.setImageBitmap(imageState.value?.toBitmap()?.getOrNull())
        cropView?.let { magnifierView?.setupMagnifier(it) }
    }

    val image = imageState.value

    if (image != null) {
        AndroidView(
            factory = { ctx ->
                if (!editable) {
                    cropView!!.setEditPolygonDragStateListener(object : EditPolygonImageView.EditPolygonDragStateListener {
                        override fun onPolygonDragStateChanged(isDragging: Boolean) {
                            // Only the drop is reported, not every move. Each point is copied into
                            // a new PointF and stored as FREE_FORM, and that value then flows back
                            // into the polygon effect above.
                            if (isDragging.not()) {
                                croppingState.updateState(
                                    polygon = cropView.polygon
                                        .map { point -> PointF(point.x, point.y) }
                                        .toList(),
                                    changeType = DocumentCroppingComponent.PolygonChangeType.FREE_FORM,
                                )
                            }
                        }
                    })
                }
                rootView
            },
            modifier = modifier.clipToBounds(),
        )
    } else {
        // An empty box with the same modifier keeps the layout space until an image arrives.
        Box(modifier.clipToBounds())
    }
}

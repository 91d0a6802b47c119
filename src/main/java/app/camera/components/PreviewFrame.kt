package app.camera.components

import io.gallero.sdk.image.ImageRef

/** A taken picture as the camera's layout animation (app.intro.LayoutAnimation) previews it. */
class PreviewFrame(val image: ImageRef)

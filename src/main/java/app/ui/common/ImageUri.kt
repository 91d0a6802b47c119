package app.ui.common

import android.net.Uri

/** A page image file that the screens' image loader reads through the SDK's FileIOProcessor. */
data class ImageUri(val uri: Uri)

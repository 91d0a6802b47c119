/*
 * Bundles an alert dialog's configuration with its placement, lock flag and button callbacks; by
 * default the dialog is centered and each callback does nothing.
 */
package app.button

import androidx.compose.ui.Alignment
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog

data class GalleroDialogHandler(
    val config: GalleroAlertDialog,
    val dialogAlignment: Alignment = Alignment.Center,
    val shouldLock: Boolean = false,
    val okButtonClick: () -> Unit = {},
    val actionButtonClick: () -> Unit = {},
    val cancelButtonClick: () -> Unit = {},
    val showDeletePageButton: Boolean = false,
)

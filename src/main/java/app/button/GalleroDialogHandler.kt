package app.button

import S0.c_2
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog

/**
 * Every click callback defaults to a no-op, and shouldLock defaults to false.
 */
data class GalleroDialogHandler(
    val config: GalleroAlertDialog,
    val dialogAlignment: c_2 = c_2.a.d(),
    val shouldLock: Boolean = false,
    val okButtonClick: () -> Unit = {},
    val actionButtonClick: () -> Unit = {},
    val cancelButtonClick: () -> Unit = {}
)

package io.gallero.sdk.ui_v2.barcode.common.model

/**
 * Data class for manual edit dialog state.
 */
data class ManualEditDialogData(
    val uuid: String,
    val count: Int,
    val maxCount: Int = Int.MAX_VALUE
)

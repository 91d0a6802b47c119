package io.gallero.sdk.check

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.check.JniFennoNex
import io.gallero.sdk.check.entity.RootDocumentType

class DefaultFennoNex : FennoNex {

    private var jniFennoNex = JniFennoNex(FennoNexConfiguration.default())
    private var acceptedCheckStandards = ArrayList<RootDocumentType>()
    private var configuration = FennoNexConfiguration.default()

    /**
     * An empty accepted list accepts every result; otherwise the check's type must match one
     * entry, and a result with a null check matches only an entry whose type is null.
     */
    private fun filterResult(scannerResult: CheckScanningResult): CheckScanningResult? {
        return if (acceptedCheckStandards.isEmpty() || acceptedCheckStandards.find { it.type == scannerResult.check?.type } != null)
            scannerResult
        else null
    }

    override fun copyCurrentConfiguration() = configuration.copy()

    /**
     * returnImageOnSuccess is not passed to the native scan.
     */
    override fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int, returnImageOnSuccess: Boolean)
            = jniFennoNex.scan(nv21, width, height, orientation)?.run { filterResult(this) }

    override fun scanFromBgr(bgr: ByteArray, width: Int, height: Int, orientation: Int)
            = jniFennoNex.scanFromBgr(bgr, width, height, orientation)?.run { filterResult(this) }

    override fun scanFromBitmap(image: Bitmap, orientation: Int)
            = jniFennoNex.scanFromBitmap(image, orientation)?.run { filterResult(this) }

    override fun scanFromJpeg(image: ByteArray, orientation: Int)
            = jniFennoNex.scanFromJpeg(image, orientation)?.run { filterResult(this) }

    override fun scanInArea(nv21: ByteArray, width: Int, height: Int, orientation: Int, areaRect: Rect, returnImageOnSuccess: Boolean)
            = jniFennoNex.scanInArea(nv21, width, height, orientation, areaRect)?.run { filterResult(this) }

    override fun setAcceptedCheckStandards(acceptedCheckStandards: ArrayList<RootDocumentType>) {
        // Keeps the caller's list rather than a copy, so later edits to it change filtering.
        this.acceptedCheckStandards = acceptedCheckStandards
    }

    /**
     * The native scanner takes its configuration at construction, so a new one is built;
     * copyCurrentConfiguration then reports the same settings.
     */
    override fun setConfiguration(configuration: FennoNexConfiguration) {
        this.configuration = configuration
        this.jniFennoNex = JniFennoNex(configuration)
    }
}

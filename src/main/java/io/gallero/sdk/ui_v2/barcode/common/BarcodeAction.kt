package io.gallero.sdk.ui_v2.barcode.common

import app.camera.compose.CameraAction
import android.graphics.Bitmap
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode

/**
 * Actions applied to the barcode store. Subclasses that also implement CameraAction (SetCount,
 * UpdateTimestamp, CounterDown, CounterUp, UpdateImage) can be dispatched as camera actions; the
 * others cannot, so adding that interface changes where an action may be sent. ClearAll is a
 * singleton and carries no data. Every action except AddBarcode, RegisterExpectedBarcode, ClearAll
 * and MapBarcode targets an existing entry by uuid rather than by BarcodeItem, so those four are
 * the only ones that work from barcode content instead of an identifier.
 */
sealed class BarcodeAction {

    /**
     * Adds code to the store.
     *
     * @param barcodeItem Detected barcode.
     * @param count Incoming code count.
     * @param withTimeStamp Should update timestamp.
     */
    class AddBarcode(
        val barcodeItem: BarcodeItem,
        val count: Int,
        val withTimeStamp: Boolean
    ) : BarcodeAction()

    /**
     * Removes a barcode from the store.
     *
     * @param uuid Barcode identifier.
     */
    class DeleteBarcode(val uuid: String) : BarcodeAction()

    /**
     * Updates code count.
     *
     * @param uuid Barcode identifier.
     * @param count New count.
     */
    class SetCount(val uuid: String, val count: Int) : BarcodeAction(), CameraAction

    /**
     * Updates code timestamp to now.
     *
     * @param uuid Barcode identifier
     */
    class UpdateTimestamp(val uuid: String) : BarcodeAction(), CameraAction

    /**
     * Decrements code count.
     *
     * @param uuid Barcode identifier
     */
    class CounterDown(val uuid: String) : BarcodeAction(), CameraAction

    /**
     * Increments code count.
     *
     * @param uuid Barcode identifier
     */
    class CounterUp(val uuid: String) : BarcodeAction(), CameraAction

    /**
     * Replaces the barcode preview image.
     *
     * @param uuid Barcode identifier
     * @param image Captured barcode image
     */
    class UpdateImage(val uuid: String, val image: Bitmap) : BarcodeAction(), CameraAction

    /**
     * Registers an expected barcode.
     *
     * @param barcodeItem barcode item
     */
    class RegisterExpectedBarcode(val barcodeItem: ExpectedBarcode) : BarcodeAction()

    /**
     * Removes all detected codes.
     */
    object ClearAll : BarcodeAction()

    /**
     * Starts barcode mapping process.
     *
     * @param barcodeItem Detected barcode.
     */
    class MapBarcode(val barcodeItem: BarcodeItem) : BarcodeAction()

    /**
     * Sets barcode formatted data.
     *
     * @param uuid Barcode identifier.
     * @param data Barcode's formatted data
     */
    class UpdateFormattedData(val uuid: String, val data: BarcodeFormattedData) : BarcodeAction()
}

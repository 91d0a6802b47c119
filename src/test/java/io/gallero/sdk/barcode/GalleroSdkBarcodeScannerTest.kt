package io.gallero.sdk.barcode

import android.graphics.Bitmap
import com.google.zxing.qrcode.QRCodeWriter
import io.gallero.sdk.image.ImageRef
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The barcode job: a QR code read from an image. */
@RunWith(RobolectricTestRunner::class)
class GalleroSdkBarcodeScannerTest {

    @Test
    fun qrCodeIsReadBackWithItsText() {
        val matrix = QRCodeWriter().encode("Gallero page 1", com.google.zxing.BarcodeFormat.QR_CODE, 200, 200)
        val pixels = IntArray(200 * 200) { if (matrix[it % 200, it / 200]) 0xFF000000.toInt() else -1 }
        val image = ImageRef.fromBitmap(Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888))
        val scanner = BarcodeScannerFactory().create(
            BarcodeScannerConfiguration(barcodeFormatConfigurations = listOf(BarcodeFormatQrCodeConfiguration()))
        ).getOrThrow()

        val result = scanner.run(image).getOrThrow()
        assertEquals(listOf("Gallero page 1"), result.barcodes.map { it.text })
        assertEquals(BarcodeFormat.QR_CODE, result.barcodes.single().format)
    }
}

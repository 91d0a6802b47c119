package io.gallero.sdk.medicalcertificate

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

/** Extract medical certification data from an image of a medical certificate document. */
public interface MedicalCertificateScanner {

    /**
     * Runs extraction on the given image
     * @param image An image for processing
     * @param parameters MedicalCertificateScanningParameters
     */
    public fun run(image: ImageRef, parameters: MedicalCertificateScanningParameters): Result<MedicalCertificateScanningResult>
}

/*
 * Wraps a native medical-certificate scanner behind the `MedicalCertificateScanner` interface.
 * `create()` builds an instance, runs native initialisation and calls `startDisposingTimer()` only
 * after that succeeds. Each `run()` call is synchronized and passes the native scan through
 * `runDisposing`; `disposeNative()` is the native release hook.
 */
package io.gallero.sdk.medicalcertificate

import io.gallero.common.Result
import io.gallero.common.onFailure
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef

class GalleroSdkMedicalCertificateScanner private constructor() : SelfDisposable() , MedicalCertificateScanner {

    companion object {
        @JvmStatic
        fun create(): Result<GalleroSdkMedicalCertificateScanner> {
            val scanner = GalleroSdkMedicalCertificateScanner()
            // If native initialisation fails, its failure is returned as is, so the disposing
            // timer is never started for that instance.
            scanner.init().onFailure { return it as Result.Failure }
            scanner.startDisposingTimer()
            return Result.Success(scanner)
        }
    }

    private external fun initNative(): Result<Unit>
    override fun init(): Result<Unit> = initNative()

    /**
     * Scans the given [image] using [MedicalCertificateScanningParameters] and returns a
     * [MedicalCertificateScanningResult] object.
     */
    private external fun runNative(
        image: ImageRef,
        medicalCertificatePageDetectionParameters: MedicalCertificateScanningParameters
    ): Result<MedicalCertificateScanningResult>
    /**
     * Synchronized on this instance, so concurrent callers reach the native scanner one at a time.
     */
    @Synchronized
    override fun run(
        image: ImageRef,
        parameters: MedicalCertificateScanningParameters
    ): Result<MedicalCertificateScanningResult> {
        return runDisposing { runNative(image, parameters) }
    }

    override external fun disposeNative()


}

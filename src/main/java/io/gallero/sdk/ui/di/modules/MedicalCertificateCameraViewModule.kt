/*
 * Supplies the medical certificate camera view model.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanner
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraViewModel

@Module
class MedicalCertificateCameraViewModule {

    /**
     * Creates a new view model on each request from the certificate scanner and the dispatchers of
     * DispatchersModule, exposed under the ViewModel type.
     */
    @Provides
    fun provideMedicalCertificateScannerViewModel(
        medicalCertificateScanner: MedicalCertificateScanner,
        dispatchersProvider: IDispatchersProvider
    ): ViewModel = MedicalCertificateCameraViewModel(medicalCertificateScanner, dispatchersProvider)
}

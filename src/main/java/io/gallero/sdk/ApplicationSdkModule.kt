/*
 * Dagger calls sdkComponent to provide the SdkComponent, and each call makes an anonymous object
 * that holds its own facade. Members return parts of that facade or of its graph, wrap them in
 * processors, or create engines. Engine creation unwraps each Result with getOrThrow, so a failed
 * creation is thrown from the member that was asked. The facade here is made without a
 * configuration, so it serves whatever graph the process already holds.
 */
package io.gallero.sdk

import android.app.Application
import android.content.Context
import app.blobstore.BlobFileStore
import app.di2.AppComponentImpl
import component.SdkComponent
import dagger.Module
import dagger.Provides
import io.gallero.sap.SapManager
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.check.FennoNex
import io.gallero.sdk.docprocessing.legacy.DraftPageProcessor
import io.gallero.sdk.docprocessing.legacy.PageProcessor
import io.gallero.sdk.documentdata.DocumentDataExtractor
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.hicscanner.DefaultHealthInsuranceCardScanner
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.medicalcertificate.GalleroSdkMedicalCertificateScanner
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanner
import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor
import io.gallero.sdk.textpattern.TextPatternScanner
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.vin.VinScanner

/**
 * Hands the View-based screens' DaggerSDKUIComponent the SDK graph as an [SdkComponent]: every
 * member reads the process-wide graph of the facade [GalleroSDK] (storages, licence manager) or
 * creates the engine it names through the graph's factories.
 */
@Module
class ApplicationSdkModule(private val application: Application) {

    /**
     * The method has no scope annotation, so Dagger calls it for each request and makes a new
     * SdkComponent object every time.
     */
    @Provides
    fun sdkComponent(): SdkComponent = object : SdkComponent {
        // The context-only facade reuses the process's graph if one exists. Otherwise it builds a
        // graph with the default SdkConfiguration.
        private val sdk = GalleroSDK(application)
        // The cast runs on every access and throws ClassCastException if the graph is another
        // GalleroSdkComponent implementation.
        private val graph get() = sdk.sdkComponent as AppComponentImpl

        override fun barcodeFileStorage(): BarcodeFileStorage = graph.barcodeFileStorage
        override fun fileIOProcessor(): FileIOProcessor = sdk.fileIOProcessor
        override fun provideCleaner(): Cleaner = sdk.cleaner
        override fun pageStorage(): LegacyPageStorage = sdk.pageFileStorage.legacyStorage
        override fun pageStorageProcessor(): PageStorageProcessor = sdk.pageFileStorage.processor
        override fun pageFileStorage(): PageFileStorage = sdk.pageFileStorage
        override fun draftPageFileStorage(): DraftPageFileStorage = graph.draftPageFileStorageProvider.get()
        // This calls draftPageFileStorage() again, which means another provider get, and then
        // casts that storage's processor. The cast throws ClassCastException if the processor is
        // of another type.
        override fun draftPageStorageProcessor(): DraftPageStorageProcessor =
            draftPageFileStorage().processor as DraftPageStorageProcessor
        // getOrThrow throws a failed creation as its Result.Failure, so a scanner that cannot be
        // made ends this call instead of being injected; the same holds for the other unwrapping
        // members.
        override fun documentScanner(): DocumentScanner = sdk.createDocumentScanner().getOrThrow()
        override fun barcodeScanner(): BarcodeScanner = sdk.createBarcodeScanner().getOrThrow()
        // No getOrThrow here: the scanner's Result is handed to the processor as it is, so this
        // method does not throw a scanner failure itself. Each call asks the factory for a new
        // Result.
        override fun draftPageProcessor() =
            DraftPageProcessor(sdk.fileIOProcessor, draftPageFileStorage(), sdk.createDocumentScanner())
        override fun pageProcessor() = PageProcessor(sdk.fileIOProcessor, sdk.pageFileStorage, sdk.createDocumentScanner())
        // Made through the scanner's own create, not through one of the graph's factories.
        override fun mcScanner(): MedicalCertificateScanner = GalleroSdkMedicalCertificateScanner.create().getOrThrow()
        override fun textPatternScanner(): TextPatternScanner = graph.textPatternScannerFactory.create().getOrThrow()
        override fun pageStorageSettings(): PageStorageSettings = graph.pageStorageSettingsProvider.get()
        override fun imageFileIOProcessor(): ImageFileIOProcessor = graph.imageFileIOProcessorProvider.get()
        override fun documentDataExtractor(): DocumentDataExtractor = sdk.createDocumentDataExtractor().getOrThrow()
        // Constructed directly, so no Result and no failure path exist here.
        override fun ehicScanner(): HealthInsuranceCardScanner = DefaultHealthInsuranceCardScanner()
        override fun mrzScanner(): MrzScanner = sdk.createMrzScanner().getOrThrow()
        override fun fennoNex(): FennoNex = sdk.createFennoNex().getOrThrow()
        override fun vinScanner(): VinScanner = graph.vinScannerFactory.create().getOrThrow()
        override fun sapManager(): SapManager = graph.sapManager
        override fun blobManager(): BlobFileStore = sdk.secondaryCache
        // Always reports CameraX, whatever the screen asks.
        override fun cameraUiSettings() = CameraUiSettings(useCameraX = true)
        override fun provideContext(): Context = application
        // Both context members return the same Application that was given to the module.
        override fun provideApplication(): Application = application
    }
}

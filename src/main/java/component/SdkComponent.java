/*
 * Lists the provision methods of the SDK graph that a dependent UI component may read: the
 * storages and their processors, the scanners and extractors, file I/O, cleanup, the licence
 * manager, the blob store, the camera UI settings and the Android context. Under Dagger component
 * dependencies, a dependent component can bind only the types returned here. A type left off this
 * list cannot be injected into the screens.
 */
package component;

import android.app.Application;
import android.content.Context;
import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.BarcodeScanner;
import io.gallero.sdk.check.FennoNex;
import io.gallero.sdk.docprocessing.legacy.DraftPageProcessor;
import io.gallero.sdk.docprocessing.legacy.PageProcessor;
import io.gallero.sdk.documentscanner.DocumentScanner;
import io.gallero.sdk.documentdata.DocumentDataExtractor;
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanner;
import io.gallero.sdk.mrz.MrzScanner;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.persistence.page.PageStorageSettings;
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor;
import io.gallero.sdk.textpattern.TextPatternScanner;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.vin.VinScanner;
import app.blobstore.BlobFileStore;

/**
 * The SDK graph as the View-based screens' DaggerSDKUIComponent reads it: storages, engines, the
 * licence manager, the camera settings and the application.
 */
public interface SdkComponent {
  BarcodeFileStorage barcodeFileStorage();

  FileIOProcessor fileIOProcessor();

  Cleaner provideCleaner();

  /**
   * Legacy page storage comes with its own processor and file storage, and the draft pages below
   * have the same pair. Each is exposed on its own, so a dependent can ask for only the one it
   * needs.
   */
  LegacyPageStorage pageStorage();

  PageStorageProcessor pageStorageProcessor();

  PageFileStorage pageFileStorage();

  DraftPageFileStorage draftPageFileStorage();

  DraftPageStorageProcessor draftPageStorageProcessor();

  DocumentScanner documentScanner();

  BarcodeScanner barcodeScanner();

  DraftPageProcessor draftPageProcessor();

  PageProcessor pageProcessor();

  MedicalCertificateScanner mcScanner();

  TextPatternScanner textPatternScanner();

  PageStorageSettings pageStorageSettings();

  ImageFileIOProcessor imageFileIOProcessor();

  DocumentDataExtractor documentDataExtractor();

  HealthInsuranceCardScanner ehicScanner();

  MrzScanner mrzScanner();

  FennoNex fennoNex();

  VinScanner vinScanner();

  SapManager sapManager();

  BlobFileStore blobManager();

  CameraUiSettings cameraUiSettings();

  /**
   * Context and Application are two separate provision methods, so a dependent can inject either
   * type.
   */
  Context provideContext();

  Application provideApplication();
}

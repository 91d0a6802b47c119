/*
 * Adapts an SdkComponent to the SDKUIComponent interface so the scanner UI components can depend
 * on the core SDK's services. The Builder requires the SdkComponent, and the Impl forwards each
 * accessor straight to it, adding only a non-null check. Nothing is cached here, so each call
 * reaches the SdkComponent again, and whatever scoping that component applies decides whether the
 * same object comes back.
 */
package io.gallero.sdk.ui.di.components;

import component.SdkComponent;

import android.app.Application;
import android.content.Context;

import dagger.internal.Preconditions;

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

public final class DaggerSDKUIComponent {
  private DaggerSDKUIComponent() {
  }

  /**
   * Fresh builder per call; the SdkComponent must be set on it before build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Pure delegation: the only state is the SdkComponent reference, so this adapter shares whatever
   * lifetime the objects returned by that SdkComponent have.
   */
  public static final class SDKUIComponentImpl implements SDKUIComponent {
    public final SdkComponent sdkComponent;

    public final SDKUIComponentImpl sDKUIComponentImpl = this;

    /**
     * Takes the SdkComponent without a null check; the Builder path rejects null before this
     * constructor is reached.
     */
    public SDKUIComponentImpl(SdkComponent sdkComponentParam) {
      this.sdkComponent = sdkComponentParam;

    }

    /**
     * Every accessor follows this shape: it calls through, then checkNotNullFromComponent throws
     * NullPointerException if the SdkComponent returns null, so callers of SDKUIComponent never
     * receive null.
     */
    @Override
    public BarcodeFileStorage barcodeFileStorage() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.barcodeFileStorage());
    }

    @Override
    public FileIOProcessor fileIOProcessor() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.fileIOProcessor());
    }

    @Override
    public Cleaner provideCleaner() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideCleaner());
    }

    @Override
    public LegacyPageStorage pageStorage() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.pageStorage());
    }

    @Override
    public PageStorageProcessor pageStorageProcessor() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.pageStorageProcessor());
    }

    @Override
    public PageFileStorage pageFileStorage() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.pageFileStorage());
    }

    @Override
    public DraftPageFileStorage draftPageFileStorage() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.draftPageFileStorage());
    }

    @Override
    public DraftPageStorageProcessor draftPageStorageProcessor() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.draftPageStorageProcessor());
    }

    @Override
    public DocumentScanner documentScanner() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.documentScanner());
    }

    @Override
    public BarcodeScanner barcodeScanner() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.barcodeScanner());
    }

    @Override
    public DraftPageProcessor draftPageProcessor() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.draftPageProcessor());
    }

    @Override
    public PageProcessor pageProcessor() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.pageProcessor());
    }

    /**
     * The medical certificate component's McScannerProvider calls this on every get(), since that
     * provider keeps no copy.
     */
    @Override
    public MedicalCertificateScanner mcScanner() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.mcScanner());
    }

    /**
     * Reached by TextPatternScannerProvider in the text pattern component on each get().
     */
    @Override
    public TextPatternScanner textPatternScanner() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.textPatternScanner());
    }

    @Override
    public PageStorageSettings pageStorageSettings() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.pageStorageSettings());
    }

    @Override
    public ImageFileIOProcessor imageFileIOProcessor() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.imageFileIOProcessor());
    }

    @Override
    public DocumentDataExtractor documentDataExtractor() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.documentDataExtractor());
    }

    @Override
    public HealthInsuranceCardScanner ehicScanner() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.ehicScanner());
    }

    @Override
    public MrzScanner mrzScanner() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.mrzScanner());
    }

    @Override
    public FennoNex fennoNex() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.fennoNex());
    }

    /**
     * Reached by VinScannerProvider in the VIN scanner component on each get().
     */
    @Override
    public VinScanner vinScanner() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.vinScanner());
    }

    @Override
    public SapManager sapManager() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.sapManager());
    }

    @Override
    public BlobFileStore blobManager() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.blobManager());
    }

    /**
     * Each scanner component calls this directly, not through a provider, whenever it injects an
     * activity, so every injection goes through to the SdkComponent.
     */
    @Override
    public CameraUiSettings cameraUiSettings() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.cameraUiSettings());
    }

    /**
     * Backs the context providers of the scanner components, which feed their camera permission
     * use case.
     */
    @Override
    public Context provideContext() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideContext());
    }

    @Override
    public Application provideApplication() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideApplication());
    }
  }

  public static final class Builder {
    private SdkComponent sdkComponent;

    private Builder() {
    }

    /**
     * Throws IllegalStateException if sdkComponent(...) was never called; otherwise each build()
     * wraps the same SdkComponent in a new adapter.
     */
    public SDKUIComponent build() {
      Preconditions.checkBuilderRequirement(sdkComponent, SdkComponent.class);
      return new SDKUIComponentImpl(sdkComponent);
    }

    /**
     * Rejects null at once with NullPointerException; calling it again replaces the earlier value.
     */
    public Builder sdkComponent(SdkComponent sdkComponentParam) {
      this.sdkComponent = Preconditions.checkNotNull(sdkComponentParam);
      return this;
    }
  }
}

/*
 * Turns the SDK's graph into the AppComponent that the screen components read: the Builder stores
 * one non-null GalleroSdkComponent, and build() wraps it in a private adapter. The adapter holds
 * nothing but that graph and forwards each accessor to the matching getter on every call. Any
 * caching or lifetime therefore comes from the SDK graph; the adapter adds none. build() throws
 * IllegalStateException if sdkComponent() was never called.
 */
package app.di;

import android.content.Context;

import app.detector.DocumentDetectorProvider;
import app.di2.GalleroSdkComponent;
import dagger.internal.Preconditions;

import io.gallero.sdk.barcode.IBarcodeScannerFactory;
import io.gallero.sdk.creditcard.ICreditCardScannerFactory;
import io.gallero.sdk.check.IFennoNexFactory;
import io.gallero.sdk.docprocessing.DocumentApi;
import io.gallero.sdk.docprocessing.DocumentRepository;
import io.gallero.sdk.documentdata.IDocumentDataExtractorFactory;
import io.gallero.sdk.documentqualityanalyzer.IDocumentQualityAnalyzerFactory;
import io.gallero.sdk.documentscanner.IDocumentScannerFactory;
import io.gallero.sdk.mrz.IMrzScannerFactory;
import io.gallero.sdk.persistence.document.DocumentStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.PageFileStorage;
import io.gallero.sdk.textpattern.ITextPatternScannerFactory;
import io.gallero.sdk.vin.IVinScannerFactory;

/**
 * Builds the screens' {@link AppComponent} over the SDK's graph
 * ({@code GalleroSDK(context).sdkComponent}): {@code builder().sdkComponent(graph).build()}.
 */
public final class ComponentBuilderFactory {
    /**
     * Private and empty, so the class serves only as a holder for builder().
     */
    private ComponentBuilderFactory() {}

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private GalleroSdkComponent sdkComponent;

        /**
         * Null is rejected at once with NullPointerException; calling again replaces the graph.
         */
        public Builder sdkComponent(GalleroSdkComponent sdkComponent) {
            this.sdkComponent = Preconditions.checkNotNull(sdkComponent);
            return this;
        }

        /**
         * Each build returns a new adapter, but adapters built over the same graph hand out
         * whatever that graph returns.
         */
        public AppComponent build() {
            Preconditions.checkBuilderRequirement(sdkComponent, GalleroSdkComponent.class);
            return new AppComponentImpl(sdkComponent);
        }
    }

    /** Hands the screens what the SDK graph holds. */
    private static final class AppComponentImpl implements AppComponent {
        private final GalleroSdkComponent sdk;

        AppComponentImpl(GalleroSdkComponent sdk) {
            this.sdk = sdk;
        }

        /**
         * None of these accessors checks for null; the screen components wrap them in
         * checkNotNullFromComponent, which throws on a null result.
         */
        @Override public Context context() { return sdk.getContext(); }
        @Override public IMrzScannerFactory mrzScannerFactory() { return sdk.getMrzScannerFactory(); }
        @Override public IBarcodeScannerFactory barcodeScannerFactory() { return sdk.getBarcodeScannerFactory(); }
        @Override public ICreditCardScannerFactory creditCardScannerFactory() { return sdk.getCreditCardScannerFactory(); }
        @Override public IFennoNexFactory fennoNexFactory() { return sdk.getFennoNexFactory(); }
        @Override public IVinScannerFactory vinScannerFactory() { return sdk.getVinScannerFactory(); }
        @Override public ITextPatternScannerFactory textPatternScannerFactory() { return sdk.getTextPatternScannerFactory(); }
        @Override public IDocumentDataExtractorFactory documentDataExtractorFactory() { return sdk.getDocumentDataExtractorFactory(); }
        @Override public IDocumentScannerFactory documentScannerFactory() { return sdk.getDocumentScannerFactory(); }
        @Override public IDocumentQualityAnalyzerFactory documentQualityAnalyzerFactory() { return sdk.getDocumentQualityAnalyzerFactory(); }
        /**
         * The detector provider is the graph's settings object, returned as the
         * DocumentDetectorProvider type the screens ask for.
         */
        @Override public DocumentDetectorProvider documentDetectorProvider() { return sdk.getSettings(); }
        @Override public DocumentStorage documentStorage() { return sdk.getDocumentStorage(); }
        @Override public DocumentApi documentApi() { return sdk.getDocumentApi(); }
        @Override public DocumentRepository documentRepository() { return sdk.getDocumentRepository(); }
        /**
         * Maps pageFileStorage onto the graph's getPageStorage getter.
         */
        @Override public PageFileStorage pageFileStorage() { return sdk.getPageStorage(); }
        @Override public FileIOProcessor fileIOProcessor() { return sdk.getFileIOProcessor(); }
    }
}

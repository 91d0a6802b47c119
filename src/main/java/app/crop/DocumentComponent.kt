package app.crop

import app.valvono.host.DocumentProvider
import app.valvono.host.ErrorSink
import app.valvono.host.ScanProcessor

/**
 * The cropping host as the cropping view model sees it (implemented by DocScannerHostViewModel2).
 */
interface DocumentComponent : ErrorSink, DocumentProvider, ScanProcessor

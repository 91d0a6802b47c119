package io.gallero.sdk.ui.view.camera.configuration.json

/**
 * Builds one typed param per field that is set; null fields are dropped, so an all-null
 * configuration yields an empty list. Order follows the listing here.
 */
fun DocumentScannerNativeConfiguration.getIterator(): List<DocumentScannerNativeParam> =
    listOfNotNull(
        delayAfterFocusCompleteMs?.let { DocumentScannerNativeParam.DelayAfterFocusCompleteMs(it.toLong()) },
        drawPolygonShadows?.let { DocumentScannerNativeParam.DrawPolygonShadows(it) },
        shutterSoundEnabled?.let { DocumentScannerNativeParam.ShutterSoundEnabled(it) },
        forceMaxSnappingSize?.let { DocumentScannerNativeParam.ForceMaxSnappingSize(it) },
        hardwareSnapButton?.let { DocumentScannerNativeParam.HardwareSnapButton(it.toInt()) },
        defaultPageParametricFilter?.let { DocumentScannerNativeParam.DefaultPageParametricFilter(it) },
    )

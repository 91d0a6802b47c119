/*
 * Names each bundled blob kind with its asset file or folder name and two flags.
 * BlobListBuilder.listBlobs reads isFolder to choose between listing a folder's entries and
 * copying one file.
 */
package app.blobstore

enum class BlobType(val filename: String, val isFolder: Boolean, val isOcrBlob: Boolean) {
    /**
     * listBlobs takes this type's asset folder from blobsStorage.ocrDirectory instead of filename.
     * It has isOcrBlob false, while PDF_FONT and MRZ_TRAINEDDATA have it true.
     */
    OCR_BLOBS("tessdata", isFolder = true, isOcrBlob = false),
    PDF_FONT("pdf.ttf", isFolder = false, isOcrBlob = true),
    BANKS_DATA("banks.csv", isFolder = false, isOcrBlob = false),
    MRZ_TRAINEDDATA("ocrb.traineddata", isFolder = false, isOcrBlob = true),
    MRZ_CASCADE("mrz.xml", isFolder = false, isOcrBlob = false),
    IMAGE_PROCESSOR_MODELS("image_processor_models", isFolder = true, isOcrBlob = false),
    CHECK_DIGIT_RECOGNITION_MODEL("ChequeDigitRecognizerModel.tflite", isFolder = false, isOcrBlob = false),
    FILTER_PREDICTION_MODEL("FilterPrediction.tflite", isFolder = false, isOcrBlob = false),
    DOC_DETECTOR_MODEL("DocumentDetectorModel.tflite", isFolder = false, isOcrBlob = false),
    IDCARD_SCANNER_MODELS("idcard_scanner_models", isFolder = true, isOcrBlob = false),
    TEXT_PATTERN_SCANNER_MODELS("generic_text_recognizer_models", isFolder = true, isOcrBlob = false),
    BARCODE_SCANNING_MODEL("barcode_detector.tflite", isFolder = false, isOcrBlob = false),
    BARCODE_BINARIZATION_MODEL("barcode_binarization.tflite", isFolder = false, isOcrBlob = false),
    DC_FORM_MODELS("dc_forms_models", isFolder = true, isOcrBlob = false),
    BLUR_ESTIMATOR_MODEL("blur_estimator_model.tflite", isFolder = false, isOcrBlob = false),
}

/*
 * Holds every user-visible text and accessibility label of the document scanning screens as a
 * mutable String property with an English default. The Map constructor reads each property from a
 * key equal to its name and keeps the default when the key is absent, and the JSONObject
 * constructor reaches the same path through toMap. toJson writes every property back under those
 * same names, so both directions agree on the keys. @Parcelize handles the Parcel form for all
 * primary constructor properties, and clone and default() hand out fresh, independent instances.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Localization of all texts of the document scanning flow. Each field is a translation key of the
 * "?key" values in the screen configurations (see mappedStrings).
 */
@Parcelize
data class DocumentScannerTextLocalization(
        var cameraTopBarTitle: String = "Scan document",
        var cameraTopBarCancelButtonTitle: String = "Cancel",
        var cameraTopGuidance: String = "Scan each page of your document",
        var cameraIntroTitle: String = "How to scan a document",
        var cameraIntroSubtitle: String = "Follow these steps",
        var cameraIntroDescription: String = "Place the document on a flat surface with good light",
        var cameraIntroDoneButton: String = "Done",
        var cameraImportButtonTitle: String = "Import",
        var cameraAutoSnapButtonTitle: String = "Auto",
        var cameraManualSnapButtonTitle: String = "Manual",
        var cameraTorchOnButtonTitle: String = "Torch",
        var cameraTorchOffButtonTitle: String = "Torch",
        var cameraPreviewButtonTitle: String = "%d Pages",
        var cameraBadgedPreviewButtonTitle: String = "Pages",
        var cameraPermissionEnableCameraTitle: String = "Camera permission denied!",
        var cameraPermissionEnableCameraExplanation: String = "Please allow the usage of the camera to start the scanning process.",
        var cameraPermissionEnableCameraButton: String = "Grant permission",
        var cameraPermissionCloseButton: String = "Close",
        var cameraUserGuidanceStart: String = "Scanning...",
        var cameraUserGuidanceNoDocumentFound: String = "No document",
        var cameraUserGuidanceBadAspectRatio: String = "Bad aspect ratio",
        var cameraUserGuidanceBadAngles: String = "Bad angles",
        var cameraUserGuidanceTextHintOffCenter: String = "Off center",
        var cameraUserGuidanceTooSmall: String = "Too small",
        var cameraUserGuidanceTooNoisy: String = "Too noisy",
        var cameraUserGuidanceTooDark: String = "Too dark",
        var cameraUserGuidanceEnergySaveMode: String = "Energy save mode",
        var cameraUserGuidanceReadyToCapture: String = "Don't move",
        var cameraUserGuidanceReadyToCaptureManual: String = "Ready",
        var cameraUserGuidanceOrientationMismatch: String = "Orientation mismatch",
        var cameraLimitReachedAlertTitle: String = "Limit reached",
        var cameraLimitReachedAlertSubtitle: String = "You have reached the limit of pages to scan.",
        var cameraLimitReachedOkButtonTitle: String = "OK",
        var cameraCancelAlertTitle: String = "Cancel scanning?",
        var cameraCancelAlertSubtitle: String = "All scanned pages will be deleted.",
        var cameraCancelYesButtonTitle: String = "Yes",
        var cameraCancelNoButtonTitle: String = "No",
        var cameraProgressOverlayTitle: String = "Please wait...",
        var acknowledgementTitle: String = "Scan result",
        var acknowledgementScreenBadDocumentHint: String = "The quality of the scan is too low",
        var acknowledgementRetakeButtonTitle: String = "Retake",
        var acknowledgementAcceptButtonTitle: String = "Use scan",
        var reviewScreenTitle: String = "Review (%d)",
        var reviewTopBarBackButtonTitle: String = "Back",
        var reviewScreenPageCount: String = "Page %d of %d",
        var reviewScreenAddButtonTitle: String = "Add",
        var reviewScreenRetakeButtonTitle: String = "Retake",
        var reviewScreenCropButtonTitle: String = "Crop",
        var reviewScreenRotateButtonTitle: String = "Rotate",
        var reviewScreenDeleteButtonTitle: String = "Delete",
        var reviewScreenSubmitButtonTitle: String = "Submit",
        var reviewScreenReorderPagesButtonTitle: String = "Reorder pages",
        var reviewScreenDeleteAllButtonTitle: String = "Delete all",
        var reviewDeleteAllPagesAlertTitle: String = "Delete all pages?",
        var reviewDeleteAllPagesAlertSubtitle: String = "All scanned pages will be deleted.",
        var reviewDeleteAllPagesAlertDeleteButtonTitle: String = "Delete",
        var reviewDeleteAllPagesAlertCancelButtonTitle: String = "Cancel",
        var reviewDeletePageAlertTitle: String = "Delete page?",
        var reviewDeletePageAlertSubTitle: String = "This page will be deleted.",
        var reviewDeletePageAlertConfirmButtonTitle: String = "Delete",
        var reviewDeletePageAlertDeleteRetakeButtonTitle: String = "Delete and retake",
        var reviewDeletePageAlertCancelButtonTitle: String = "Cancel",
        var croppingScreenTitle: String = "Crop",
        var croppingTopBarCancelButtonTitle: String = "Cancel",
        var croppingTopBarConfirmButtonTitle: String = "Done",
        var croppingDetectButtonTitle: String = "Detect",
        var croppingRotateButtonTitle: String = "Rotate",
        var croppingResetButtonTitle: String = "Reset",
        var reorderPageTitle: String = "Reorder pages",
        var reorderPageGuidanceTitle: String = "Drag and drop pages to reorder",
        var reorderPageText: String = "Page %d",
        var reorderTopBarCancelButtonTitle: String = "Cancel",
        var reorderTopBarConfirmButtonTitle: String = "Done",
        var zoomOverlayCancelButtonText: String = "Close",
        var accessibilityDescriptionCameraTopBarCancelButton: String = "Tap to cancel scanning",
        var accessibilityDescriptionCameraTopBarIntroButton: String = "Tap to open the introduction",
        var accessibilityDescriptionCameraIntroDoneButton: String = "Tap to close the introduction",
        var accessibilityDescriptionCameraImportButton: String = "Tap to import an image",
        var accessibilityDescriptionCameraAutoSnapButton: String = "Tap to switch to manual snapping",
        var accessibilityDescriptionCameraManualSnapButton: String = "Tap to switch to auto snapping",
        var accessibilityDescriptionCameraTorchOnButton: String = "Tap to turn the torch off",
        var accessibilityDescriptionCameraTorchOffButton: String = "Tap to turn the torch on",
        var accessibilityDescriptionCameraShutterButton: String = "Tap to take a picture",
        var accessibilityDescriptionCameraPreviewButton: String = "Tap to review the scanned pages",
        var accessibilityDescriptionCameraPermissionEnableCameraButton: String = "Tap to grant the camera permission",
        var accessibilityDescriptionCameraPermissionCloseButton: String = "Tap to close the screen",
        var accessibilityDescriptionCameraLimitReachedOkButton: String = "Tap to close the alert",
        var accessibilityDescriptionCameraCancelYesButton: String = "Tap to cancel scanning",
        var accessibilityDescriptionCameraCancelNoButton: String = "Tap to continue scanning",
        var accessibilityDescriptionAcknowledgementRetakeButton: String = "Tap to retake the page",
        var accessibilityDescriptionAcknowledgementAcceptButton: String = "Tap to accept the page",
        var accessibilityDescriptionReviewTopBarBackButton: String = "Tap to go back",
        var accessibilityDescriptionReviewMoreButton: String = "Tap to show more options",
        var accessibilityDescriptionReviewZoomButton: String = "Tap to zoom the page",
        var accessibilityDescriptionReviewNextPageButton: String = "Tap to show the next page",
        var accessibilityDescriptionReviewPreviousPageButton: String = "Tap to show the previous page",
        var accessibilityDescriptionReviewAddButton: String = "Tap to add a page",
        var accessibilityDescriptionReviewRetakeButton: String = "Tap to retake the page",
        var accessibilityDescriptionReviewCropButton: String = "Tap to crop the page",
        var accessibilityDescriptionReviewRotateButton: String = "Tap to rotate the page",
        var accessibilityDescriptionReviewDeleteButton: String = "Tap to delete the page",
        var accessibilityDescriptionReviewSubmitButton: String = "Tap to submit the document",
        var accessibilityDescriptionReviewReorderPagesButton: String = "Tap to reorder the pages",
        var accessibilityDescriptionReviewDeleteAllButton: String = "Tap to delete all pages",
        var accessibilityDescriptionReviewDeleteAllPagesAlertDeleteButton: String = "Tap to delete all pages",
        var accessibilityDescriptionReviewDeleteAllPagesAlertCancelButton: String = "Tap to keep the pages",
        var accessibilityDescriptionReviewDeletePageAlertConfirmButton: String = "Tap to delete the page",
        var accessibilityDescriptionReviewDeletePageAlertDeleteRetakeButton: String = "Tap to delete and retake the page",
        var accessibilityDescriptionReviewDeletePageAlertCancelButton: String = "Tap to keep the page",
        var accessibilityDescriptionCroppingTopBarCancelButton: String = "Tap to close screen without applying changes",
        var accessibilityDescriptionCroppingTopBarConfirmButton: String = "Tap to apply changes",
        var accessibilityDescriptionCroppingDetectButton: String = "Tap to detect document on the image",
        var accessibilityDescriptionCroppingRotateButton: String = "Tap to rotate document",
        var accessibilityDescriptionCroppingResetButton: String = "Tap to reset document contour to whole image",
        var accessibilityDescriptionReorderTopBarCancelButton: String = "Tap to close screen without reordering",
        var accessibilityDescriptionReorderTopBarConfirmButton: String = "Tap to apply the new order",
        var accessibilityDescriptionZoomOverlayCancelButton: String = "Tap to close the zoomed page",
) : Parcelable {

    /**
     * Convert the map to the respective data class. Missing keys keep their default values.
     */
    constructor(source: Map<String, Any?>) : this(
            cameraTopBarTitle = if (source.containsKey("cameraTopBarTitle")) source["cameraTopBarTitle"] as String else "Scan document",
            cameraTopBarCancelButtonTitle = if (source.containsKey("cameraTopBarCancelButtonTitle")) source["cameraTopBarCancelButtonTitle"] as String else "Cancel",
            cameraTopGuidance = if (source.containsKey("cameraTopGuidance")) source["cameraTopGuidance"] as String else "Scan each page of your document",
            cameraIntroTitle = if (source.containsKey("cameraIntroTitle")) source["cameraIntroTitle"] as String else "How to scan a document",
            cameraIntroSubtitle = if (source.containsKey("cameraIntroSubtitle")) source["cameraIntroSubtitle"] as String else "Follow these steps",
            cameraIntroDescription = if (source.containsKey("cameraIntroDescription")) source["cameraIntroDescription"] as String else "Place the document on a flat surface with good light",
            cameraIntroDoneButton = if (source.containsKey("cameraIntroDoneButton")) source["cameraIntroDoneButton"] as String else "Done",
            cameraImportButtonTitle = if (source.containsKey("cameraImportButtonTitle")) source["cameraImportButtonTitle"] as String else "Import",
            cameraAutoSnapButtonTitle = if (source.containsKey("cameraAutoSnapButtonTitle")) source["cameraAutoSnapButtonTitle"] as String else "Auto",
            cameraManualSnapButtonTitle = if (source.containsKey("cameraManualSnapButtonTitle")) source["cameraManualSnapButtonTitle"] as String else "Manual",
            cameraTorchOnButtonTitle = if (source.containsKey("cameraTorchOnButtonTitle")) source["cameraTorchOnButtonTitle"] as String else "Torch",
            cameraTorchOffButtonTitle = if (source.containsKey("cameraTorchOffButtonTitle")) source["cameraTorchOffButtonTitle"] as String else "Torch",
            cameraPreviewButtonTitle = if (source.containsKey("cameraPreviewButtonTitle")) source["cameraPreviewButtonTitle"] as String else "%d Pages",
            cameraBadgedPreviewButtonTitle = if (source.containsKey("cameraBadgedPreviewButtonTitle")) source["cameraBadgedPreviewButtonTitle"] as String else "Pages",
            cameraPermissionEnableCameraTitle = if (source.containsKey("cameraPermissionEnableCameraTitle")) source["cameraPermissionEnableCameraTitle"] as String else "Camera permission denied!",
            cameraPermissionEnableCameraExplanation = if (source.containsKey("cameraPermissionEnableCameraExplanation")) source["cameraPermissionEnableCameraExplanation"] as String else "Please allow the usage of the camera to start the scanning process.",
            cameraPermissionEnableCameraButton = if (source.containsKey("cameraPermissionEnableCameraButton")) source["cameraPermissionEnableCameraButton"] as String else "Grant permission",
            cameraPermissionCloseButton = if (source.containsKey("cameraPermissionCloseButton")) source["cameraPermissionCloseButton"] as String else "Close",
            cameraUserGuidanceStart = if (source.containsKey("cameraUserGuidanceStart")) source["cameraUserGuidanceStart"] as String else "Scanning...",
            cameraUserGuidanceNoDocumentFound = if (source.containsKey("cameraUserGuidanceNoDocumentFound")) source["cameraUserGuidanceNoDocumentFound"] as String else "No document",
            cameraUserGuidanceBadAspectRatio = if (source.containsKey("cameraUserGuidanceBadAspectRatio")) source["cameraUserGuidanceBadAspectRatio"] as String else "Bad aspect ratio",
            cameraUserGuidanceBadAngles = if (source.containsKey("cameraUserGuidanceBadAngles")) source["cameraUserGuidanceBadAngles"] as String else "Bad angles",
            cameraUserGuidanceTextHintOffCenter = if (source.containsKey("cameraUserGuidanceTextHintOffCenter")) source["cameraUserGuidanceTextHintOffCenter"] as String else "Off center",
            cameraUserGuidanceTooSmall = if (source.containsKey("cameraUserGuidanceTooSmall")) source["cameraUserGuidanceTooSmall"] as String else "Too small",
            cameraUserGuidanceTooNoisy = if (source.containsKey("cameraUserGuidanceTooNoisy")) source["cameraUserGuidanceTooNoisy"] as String else "Too noisy",
            cameraUserGuidanceTooDark = if (source.containsKey("cameraUserGuidanceTooDark")) source["cameraUserGuidanceTooDark"] as String else "Too dark",
            cameraUserGuidanceEnergySaveMode = if (source.containsKey("cameraUserGuidanceEnergySaveMode")) source["cameraUserGuidanceEnergySaveMode"] as String else "Energy save mode",
            cameraUserGuidanceReadyToCapture = if (source.containsKey("cameraUserGuidanceReadyToCapture")) source["cameraUserGuidanceReadyToCapture"] as String else "Don't move",
            cameraUserGuidanceReadyToCaptureManual = if (source.containsKey("cameraUserGuidanceReadyToCaptureManual")) source["cameraUserGuidanceReadyToCaptureManual"] as String else "Ready",
            cameraUserGuidanceOrientationMismatch = if (source.containsKey("cameraUserGuidanceOrientationMismatch")) source["cameraUserGuidanceOrientationMismatch"] as String else "Orientation mismatch",
            cameraLimitReachedAlertTitle = if (source.containsKey("cameraLimitReachedAlertTitle")) source["cameraLimitReachedAlertTitle"] as String else "Limit reached",
            cameraLimitReachedAlertSubtitle = if (source.containsKey("cameraLimitReachedAlertSubtitle")) source["cameraLimitReachedAlertSubtitle"] as String else "You have reached the limit of pages to scan.",
            cameraLimitReachedOkButtonTitle = if (source.containsKey("cameraLimitReachedOkButtonTitle")) source["cameraLimitReachedOkButtonTitle"] as String else "OK",
            cameraCancelAlertTitle = if (source.containsKey("cameraCancelAlertTitle")) source["cameraCancelAlertTitle"] as String else "Cancel scanning?",
            cameraCancelAlertSubtitle = if (source.containsKey("cameraCancelAlertSubtitle")) source["cameraCancelAlertSubtitle"] as String else "All scanned pages will be deleted.",
            cameraCancelYesButtonTitle = if (source.containsKey("cameraCancelYesButtonTitle")) source["cameraCancelYesButtonTitle"] as String else "Yes",
            cameraCancelNoButtonTitle = if (source.containsKey("cameraCancelNoButtonTitle")) source["cameraCancelNoButtonTitle"] as String else "No",
            cameraProgressOverlayTitle = if (source.containsKey("cameraProgressOverlayTitle")) source["cameraProgressOverlayTitle"] as String else "Please wait...",
            acknowledgementTitle = if (source.containsKey("acknowledgementTitle")) source["acknowledgementTitle"] as String else "Scan result",
            acknowledgementScreenBadDocumentHint = if (source.containsKey("acknowledgementScreenBadDocumentHint")) source["acknowledgementScreenBadDocumentHint"] as String else "The quality of the scan is too low",
            acknowledgementRetakeButtonTitle = if (source.containsKey("acknowledgementRetakeButtonTitle")) source["acknowledgementRetakeButtonTitle"] as String else "Retake",
            acknowledgementAcceptButtonTitle = if (source.containsKey("acknowledgementAcceptButtonTitle")) source["acknowledgementAcceptButtonTitle"] as String else "Use scan",
            reviewScreenTitle = if (source.containsKey("reviewScreenTitle")) source["reviewScreenTitle"] as String else "Review (%d)",
            reviewTopBarBackButtonTitle = if (source.containsKey("reviewTopBarBackButtonTitle")) source["reviewTopBarBackButtonTitle"] as String else "Back",
            reviewScreenPageCount = if (source.containsKey("reviewScreenPageCount")) source["reviewScreenPageCount"] as String else "Page %d of %d",
            reviewScreenAddButtonTitle = if (source.containsKey("reviewScreenAddButtonTitle")) source["reviewScreenAddButtonTitle"] as String else "Add",
            reviewScreenRetakeButtonTitle = if (source.containsKey("reviewScreenRetakeButtonTitle")) source["reviewScreenRetakeButtonTitle"] as String else "Retake",
            reviewScreenCropButtonTitle = if (source.containsKey("reviewScreenCropButtonTitle")) source["reviewScreenCropButtonTitle"] as String else "Crop",
            reviewScreenRotateButtonTitle = if (source.containsKey("reviewScreenRotateButtonTitle")) source["reviewScreenRotateButtonTitle"] as String else "Rotate",
            reviewScreenDeleteButtonTitle = if (source.containsKey("reviewScreenDeleteButtonTitle")) source["reviewScreenDeleteButtonTitle"] as String else "Delete",
            reviewScreenSubmitButtonTitle = if (source.containsKey("reviewScreenSubmitButtonTitle")) source["reviewScreenSubmitButtonTitle"] as String else "Submit",
            reviewScreenReorderPagesButtonTitle = if (source.containsKey("reviewScreenReorderPagesButtonTitle")) source["reviewScreenReorderPagesButtonTitle"] as String else "Reorder pages",
            reviewScreenDeleteAllButtonTitle = if (source.containsKey("reviewScreenDeleteAllButtonTitle")) source["reviewScreenDeleteAllButtonTitle"] as String else "Delete all",
            reviewDeleteAllPagesAlertTitle = if (source.containsKey("reviewDeleteAllPagesAlertTitle")) source["reviewDeleteAllPagesAlertTitle"] as String else "Delete all pages?",
            reviewDeleteAllPagesAlertSubtitle = if (source.containsKey("reviewDeleteAllPagesAlertSubtitle")) source["reviewDeleteAllPagesAlertSubtitle"] as String else "All scanned pages will be deleted.",
            reviewDeleteAllPagesAlertDeleteButtonTitle = if (source.containsKey("reviewDeleteAllPagesAlertDeleteButtonTitle")) source["reviewDeleteAllPagesAlertDeleteButtonTitle"] as String else "Delete",
            reviewDeleteAllPagesAlertCancelButtonTitle = if (source.containsKey("reviewDeleteAllPagesAlertCancelButtonTitle")) source["reviewDeleteAllPagesAlertCancelButtonTitle"] as String else "Cancel",
            reviewDeletePageAlertTitle = if (source.containsKey("reviewDeletePageAlertTitle")) source["reviewDeletePageAlertTitle"] as String else "Delete page?",
            reviewDeletePageAlertSubTitle = if (source.containsKey("reviewDeletePageAlertSubTitle")) source["reviewDeletePageAlertSubTitle"] as String else "This page will be deleted.",
            reviewDeletePageAlertConfirmButtonTitle = if (source.containsKey("reviewDeletePageAlertConfirmButtonTitle")) source["reviewDeletePageAlertConfirmButtonTitle"] as String else "Delete",
            reviewDeletePageAlertDeleteRetakeButtonTitle = if (source.containsKey("reviewDeletePageAlertDeleteRetakeButtonTitle")) source["reviewDeletePageAlertDeleteRetakeButtonTitle"] as String else "Delete and retake",
            reviewDeletePageAlertCancelButtonTitle = if (source.containsKey("reviewDeletePageAlertCancelButtonTitle")) source["reviewDeletePageAlertCancelButtonTitle"] as String else "Cancel",
            croppingScreenTitle = if (source.containsKey("croppingScreenTitle")) source["croppingScreenTitle"] as String else "Crop",
            croppingTopBarCancelButtonTitle = if (source.containsKey("croppingTopBarCancelButtonTitle")) source["croppingTopBarCancelButtonTitle"] as String else "Cancel",
            croppingTopBarConfirmButtonTitle = if (source.containsKey("croppingTopBarConfirmButtonTitle")) source["croppingTopBarConfirmButtonTitle"] as String else "Done",
            croppingDetectButtonTitle = if (source.containsKey("croppingDetectButtonTitle")) source["croppingDetectButtonTitle"] as String else "Detect",
            croppingRotateButtonTitle = if (source.containsKey("croppingRotateButtonTitle")) source["croppingRotateButtonTitle"] as String else "Rotate",
            croppingResetButtonTitle = if (source.containsKey("croppingResetButtonTitle")) source["croppingResetButtonTitle"] as String else "Reset",
            reorderPageTitle = if (source.containsKey("reorderPageTitle")) source["reorderPageTitle"] as String else "Reorder pages",
            reorderPageGuidanceTitle = if (source.containsKey("reorderPageGuidanceTitle")) source["reorderPageGuidanceTitle"] as String else "Drag and drop pages to reorder",
            reorderPageText = if (source.containsKey("reorderPageText")) source["reorderPageText"] as String else "Page %d",
            reorderTopBarCancelButtonTitle = if (source.containsKey("reorderTopBarCancelButtonTitle")) source["reorderTopBarCancelButtonTitle"] as String else "Cancel",
            reorderTopBarConfirmButtonTitle = if (source.containsKey("reorderTopBarConfirmButtonTitle")) source["reorderTopBarConfirmButtonTitle"] as String else "Done",
            zoomOverlayCancelButtonText = if (source.containsKey("zoomOverlayCancelButtonText")) source["zoomOverlayCancelButtonText"] as String else "Close",
            accessibilityDescriptionCameraTopBarCancelButton = if (source.containsKey("accessibilityDescriptionCameraTopBarCancelButton")) source["accessibilityDescriptionCameraTopBarCancelButton"] as String else "Tap to cancel scanning",
            accessibilityDescriptionCameraTopBarIntroButton = if (source.containsKey("accessibilityDescriptionCameraTopBarIntroButton")) source["accessibilityDescriptionCameraTopBarIntroButton"] as String else "Tap to open the introduction",
            accessibilityDescriptionCameraIntroDoneButton = if (source.containsKey("accessibilityDescriptionCameraIntroDoneButton")) source["accessibilityDescriptionCameraIntroDoneButton"] as String else "Tap to close the introduction",
            accessibilityDescriptionCameraImportButton = if (source.containsKey("accessibilityDescriptionCameraImportButton")) source["accessibilityDescriptionCameraImportButton"] as String else "Tap to import an image",
            accessibilityDescriptionCameraAutoSnapButton = if (source.containsKey("accessibilityDescriptionCameraAutoSnapButton")) source["accessibilityDescriptionCameraAutoSnapButton"] as String else "Tap to switch to manual snapping",
            accessibilityDescriptionCameraManualSnapButton = if (source.containsKey("accessibilityDescriptionCameraManualSnapButton")) source["accessibilityDescriptionCameraManualSnapButton"] as String else "Tap to switch to auto snapping",
            accessibilityDescriptionCameraTorchOnButton = if (source.containsKey("accessibilityDescriptionCameraTorchOnButton")) source["accessibilityDescriptionCameraTorchOnButton"] as String else "Tap to turn the torch off",
            accessibilityDescriptionCameraTorchOffButton = if (source.containsKey("accessibilityDescriptionCameraTorchOffButton")) source["accessibilityDescriptionCameraTorchOffButton"] as String else "Tap to turn the torch on",
            accessibilityDescriptionCameraShutterButton = if (source.containsKey("accessibilityDescriptionCameraShutterButton")) source["accessibilityDescriptionCameraShutterButton"] as String else "Tap to take a picture",
            accessibilityDescriptionCameraPreviewButton = if (source.containsKey("accessibilityDescriptionCameraPreviewButton")) source["accessibilityDescriptionCameraPreviewButton"] as String else "Tap to review the scanned pages",
            accessibilityDescriptionCameraPermissionEnableCameraButton = if (source.containsKey("accessibilityDescriptionCameraPermissionEnableCameraButton")) source["accessibilityDescriptionCameraPermissionEnableCameraButton"] as String else "Tap to grant the camera permission",
            accessibilityDescriptionCameraPermissionCloseButton = if (source.containsKey("accessibilityDescriptionCameraPermissionCloseButton")) source["accessibilityDescriptionCameraPermissionCloseButton"] as String else "Tap to close the screen",
            accessibilityDescriptionCameraLimitReachedOkButton = if (source.containsKey("accessibilityDescriptionCameraLimitReachedOkButton")) source["accessibilityDescriptionCameraLimitReachedOkButton"] as String else "Tap to close the alert",
            accessibilityDescriptionCameraCancelYesButton = if (source.containsKey("accessibilityDescriptionCameraCancelYesButton")) source["accessibilityDescriptionCameraCancelYesButton"] as String else "Tap to cancel scanning",
            accessibilityDescriptionCameraCancelNoButton = if (source.containsKey("accessibilityDescriptionCameraCancelNoButton")) source["accessibilityDescriptionCameraCancelNoButton"] as String else "Tap to continue scanning",
            accessibilityDescriptionAcknowledgementRetakeButton = if (source.containsKey("accessibilityDescriptionAcknowledgementRetakeButton")) source["accessibilityDescriptionAcknowledgementRetakeButton"] as String else "Tap to retake the page",
            accessibilityDescriptionAcknowledgementAcceptButton = if (source.containsKey("accessibilityDescriptionAcknowledgementAcceptButton")) source["accessibilityDescriptionAcknowledgementAcceptButton"] as String else "Tap to accept the page",
            accessibilityDescriptionReviewTopBarBackButton = if (source.containsKey("accessibilityDescriptionReviewTopBarBackButton")) source["accessibilityDescriptionReviewTopBarBackButton"] as String else "Tap to go back",
            accessibilityDescriptionReviewMoreButton = if (source.containsKey("accessibilityDescriptionReviewMoreButton")) source["accessibilityDescriptionReviewMoreButton"] as String else "Tap to show more options",
            accessibilityDescriptionReviewZoomButton = if (source.containsKey("accessibilityDescriptionReviewZoomButton")) source["accessibilityDescriptionReviewZoomButton"] as String else "Tap to zoom the page",
            accessibilityDescriptionReviewNextPageButton = if (source.containsKey("accessibilityDescriptionReviewNextPageButton")) source["accessibilityDescriptionReviewNextPageButton"] as String else "Tap to show the next page",
            accessibilityDescriptionReviewPreviousPageButton = if (source.containsKey("accessibilityDescriptionReviewPreviousPageButton")) source["accessibilityDescriptionReviewPreviousPageButton"] as String else "Tap to show the previous page",
            accessibilityDescriptionReviewAddButton = if (source.containsKey("accessibilityDescriptionReviewAddButton")) source["accessibilityDescriptionReviewAddButton"] as String else "Tap to add a page",
            accessibilityDescriptionReviewRetakeButton = if (source.containsKey("accessibilityDescriptionReviewRetakeButton")) source["accessibilityDescriptionReviewRetakeButton"] as String else "Tap to retake the page",
            accessibilityDescriptionReviewCropButton = if (source.containsKey("accessibilityDescriptionReviewCropButton")) source["accessibilityDescriptionReviewCropButton"] as String else "Tap to crop the page",
            accessibilityDescriptionReviewRotateButton = if (source.containsKey("accessibilityDescriptionReviewRotateButton")) source["accessibilityDescriptionReviewRotateButton"] as String else "Tap to rotate the page",
            accessibilityDescriptionReviewDeleteButton = if (source.containsKey("accessibilityDescriptionReviewDeleteButton")) source["accessibilityDescriptionReviewDeleteButton"] as String else "Tap to delete the page",
            accessibilityDescriptionReviewSubmitButton = if (source.containsKey("accessibilityDescriptionReviewSubmitButton")) source["accessibilityDescriptionReviewSubmitButton"] as String else "Tap to submit the document",
            accessibilityDescriptionReviewReorderPagesButton = if (source.containsKey("accessibilityDescriptionReviewReorderPagesButton")) source["accessibilityDescriptionReviewReorderPagesButton"] as String else "Tap to reorder the pages",
            accessibilityDescriptionReviewDeleteAllButton = if (source.containsKey("accessibilityDescriptionReviewDeleteAllButton")) source["accessibilityDescriptionReviewDeleteAllButton"] as String else "Tap to delete all pages",
            accessibilityDescriptionReviewDeleteAllPagesAlertDeleteButton = if (source.containsKey("accessibilityDescriptionReviewDeleteAllPagesAlertDeleteButton")) source["accessibilityDescriptionReviewDeleteAllPagesAlertDeleteButton"] as String else "Tap to delete all pages",
            accessibilityDescriptionReviewDeleteAllPagesAlertCancelButton = if (source.containsKey("accessibilityDescriptionReviewDeleteAllPagesAlertCancelButton")) source["accessibilityDescriptionReviewDeleteAllPagesAlertCancelButton"] as String else "Tap to keep the pages",
            accessibilityDescriptionReviewDeletePageAlertConfirmButton = if (source.containsKey("accessibilityDescriptionReviewDeletePageAlertConfirmButton")) source["accessibilityDescriptionReviewDeletePageAlertConfirmButton"] as String else "Tap to delete the page",
            accessibilityDescriptionReviewDeletePageAlertDeleteRetakeButton = if (source.containsKey("accessibilityDescriptionReviewDeletePageAlertDeleteRetakeButton")) source["accessibilityDescriptionReviewDeletePageAlertDeleteRetakeButton"] as String else "Tap to delete and retake the page",
            accessibilityDescriptionReviewDeletePageAlertCancelButton = if (source.containsKey("accessibilityDescriptionReviewDeletePageAlertCancelButton")) source["accessibilityDescriptionReviewDeletePageAlertCancelButton"] as String else "Tap to keep the page",
            accessibilityDescriptionCroppingTopBarCancelButton = if (source.containsKey("accessibilityDescriptionCroppingTopBarCancelButton")) source["accessibilityDescriptionCroppingTopBarCancelButton"] as String else "Tap to close screen without applying changes",
            accessibilityDescriptionCroppingTopBarConfirmButton = if (source.containsKey("accessibilityDescriptionCroppingTopBarConfirmButton")) source["accessibilityDescriptionCroppingTopBarConfirmButton"] as String else "Tap to apply changes",
            accessibilityDescriptionCroppingDetectButton = if (source.containsKey("accessibilityDescriptionCroppingDetectButton")) source["accessibilityDescriptionCroppingDetectButton"] as String else "Tap to detect document on the image",
            accessibilityDescriptionCroppingRotateButton = if (source.containsKey("accessibilityDescriptionCroppingRotateButton")) source["accessibilityDescriptionCroppingRotateButton"] as String else "Tap to rotate document",
            accessibilityDescriptionCroppingResetButton = if (source.containsKey("accessibilityDescriptionCroppingResetButton")) source["accessibilityDescriptionCroppingResetButton"] as String else "Tap to reset document contour to whole image",
            accessibilityDescriptionReorderTopBarCancelButton = if (source.containsKey("accessibilityDescriptionReorderTopBarCancelButton")) source["accessibilityDescriptionReorderTopBarCancelButton"] as String else "Tap to close screen without reordering",
            accessibilityDescriptionReorderTopBarConfirmButton = if (source.containsKey("accessibilityDescriptionReorderTopBarConfirmButton")) source["accessibilityDescriptionReorderTopBarConfirmButton"] as String else "Tap to apply the new order",
            accessibilityDescriptionZoomOverlayCancelButton = if (source.containsKey("accessibilityDescriptionZoomOverlayCancelButton")) source["accessibilityDescriptionZoomOverlayCancelButton"] as String else "Tap to close the zoomed page",
    )

    // Converts through toMap and then applies the Map constructor: an absent key keeps its
    // default, while a present null or non-String value makes that key's cast throw.
    constructor(json: JSONObject) : this(json.toMap())

    /** All fields are strings, so a copy shares nothing mutable. */
    fun clone() = copy()

    // Builds a flat object from field name to current text, one hand-written put per field; the
    // Map constructor reads the very same names, so a new field needs an entry in the constructor,
    // in this list and among the fields alike.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        // A new object on every call, so a caller may add or remove keys in the result without
        // touching this instance.
        val json = JSONObject()
        // Keys are the field names spelled exactly as the Map constructor looks them up, so this
        // output fed back through the JSONObject constructor sets every text again.
        json.put("cameraTopBarTitle", cameraTopBarTitle)
        // The default 'Cancel' is shared with the cropping and reorder top bars and both delete
        // alerts, yet each key is written and read on its own.
        json.put("cameraTopBarCancelButtonTitle", cameraTopBarCancelButtonTitle)
        // This key has no 'Title' suffix, unlike its neighbours; an input spelled
        // 'cameraTopGuidanceTitle' would be ignored and the default kept.
        json.put("cameraTopGuidance", cameraTopGuidance)
        // When this key is absent on input, the Map constructor falls back to 'How to scan a
        // document'.
        json.put("cameraIntroTitle", cameraIntroTitle)
        // Written even while it holds its default, so the output lists every key, not only the
        // changed ones.
        json.put("cameraIntroSubtitle", cameraIntroSubtitle)
        // A replacement with quotes or line breaks is stored as given; JSONObject escapes them
        // only when the object is turned into text.
        json.put("cameraIntroDescription", cameraIntroDescription)
        // The key ends in 'Button' rather than 'ButtonTitle', since it is the field name as
        // declared, with no naming rule applied.
        json.put("cameraIntroDoneButton", cameraIntroDoneButton)
        // Default 'Import'; an input that lacks this key restores that default rather than an
        // empty title.
        json.put("cameraImportButtonTitle", cameraImportButtonTitle)
        // The auto and manual snap titles are two keys with different defaults, 'Auto' and
        // 'Manual'.
        json.put("cameraAutoSnapButtonTitle", cameraAutoSnapButtonTitle)
        // Read back under its own key, independent of the auto snap title.
        json.put("cameraManualSnapButtonTitle", cameraManualSnapButtonTitle)
        // The on and off torch titles share the default 'Torch' but stay two keys, so each state
        // can be worded alone.
        json.put("cameraTorchOnButtonTitle", cameraTorchOnButtonTitle)
        // Same default as the torch-on title; setting only one of the two leaves the other at
        // 'Torch'.
        json.put("cameraTorchOffButtonTitle", cameraTorchOffButtonTitle)
        // The default '%d Pages' holds one integer placeholder: String.format with 3 gives '3
        // Pages', so a replacement formatted the same way needs exactly one.
        json.put("cameraPreviewButtonTitle", cameraPreviewButtonTitle)
        // Unlike the plain preview title, the badged default 'Pages' carries no placeholder.
        json.put("cameraBadgedPreviewButtonTitle", cameraBadgedPreviewButtonTitle)
        // Same default text as the barcode and check screens' permission titles, but kept and
        // written in this class's own JSON.
        json.put("cameraPermissionEnableCameraTitle", cameraPermissionEnableCameraTitle)
        // The long default sentence comes back intact, because put stores the String without
        // trimming or wrapping it.
        json.put("cameraPermissionEnableCameraExplanation", cameraPermissionEnableCameraExplanation)
        // Visible label of the grant button; its accessibility text is a separate key written
        // later.
        json.put("cameraPermissionEnableCameraButton", cameraPermissionEnableCameraButton)
        // Close label of the permission view, default 'Close', the same default as
        // zoomOverlayCancelButtonText.
        json.put("cameraPermissionCloseButton", cameraPermissionCloseButton)
        // First of the camera guidance keys; none of their defaults contains a placeholder.
        json.put("cameraUserGuidanceStart", cameraUserGuidanceStart)
        // Default 'No document', read back under this exact key.
        json.put("cameraUserGuidanceNoDocumentFound", cameraUserGuidanceNoDocumentFound)
        // Each guidance state has its own key, so 'Bad aspect ratio' can change alone.
        json.put("cameraUserGuidanceBadAspectRatio", cameraUserGuidanceBadAspectRatio)
        // Default 'Bad angles'; an empty String on input is kept as given, not replaced by the
        // default.
        json.put("cameraUserGuidanceBadAngles", cameraUserGuidanceBadAngles)
        // The key includes 'TextHint' exactly as the field name does, and input must match it.
        json.put("cameraUserGuidanceTextHintOffCenter", cameraUserGuidanceTextHintOffCenter)
        // Default 'Too small', written under this key whether or not it was ever changed.
        json.put("cameraUserGuidanceTooSmall", cameraUserGuidanceTooSmall)
        // Default 'Too noisy', a separate key from the too-dark text.
        json.put("cameraUserGuidanceTooNoisy", cameraUserGuidanceTooNoisy)
        // Default 'Too dark'; the check screen keeps its own, longer too-dark text in its own
        // class.
        json.put("cameraUserGuidanceTooDark", cameraUserGuidanceTooDark)
        // Default 'Energy save mode'; like every value here it is a non-null String, since a null
        // from a Map throws at construction.
        json.put("cameraUserGuidanceEnergySaveMode", cameraUserGuidanceEnergySaveMode)
        // Auto-capture guidance 'Don't move'; its apostrophe is kept unchanged in the JSON value.
        json.put("cameraUserGuidanceReadyToCapture", cameraUserGuidanceReadyToCapture)
        // Manual-mode counterpart, default 'Ready'; the two ready texts are independent keys.
        json.put("cameraUserGuidanceReadyToCaptureManual", cameraUserGuidanceReadyToCaptureManual)
        // Last guidance key, default 'Orientation mismatch', written like the rest under the
        // field's own name.
        json.put("cameraUserGuidanceOrientationMismatch", cameraUserGuidanceOrientationMismatch)
        // Limit alert title, default 'Limit reached'; its subtitle and OK label follow as two more
        // keys.
        json.put("cameraLimitReachedAlertTitle", cameraLimitReachedAlertTitle)
        // Full-sentence default; like the other alert subtitles it has no placeholder for the page
        // limit itself.
        json.put("cameraLimitReachedAlertSubtitle", cameraLimitReachedAlertSubtitle)
        // Default 'OK'; its accessibility text is
        // accessibilityDescriptionCameraLimitReachedOkButton, written later.
        json.put("cameraLimitReachedOkButtonTitle", cameraLimitReachedOkButtonTitle)
        // Cancel alert title, default 'Cancel scanning?'; the four cancel-alert keys are written
        // together.
        json.put("cameraCancelAlertTitle", cameraCancelAlertTitle)
        // The default equals the delete-all review alert's subtitle, 'All scanned pages will be
        // deleted.', but each key is set separately.
        json.put("cameraCancelAlertSubtitle", cameraCancelAlertSubtitle)
        // Default 'Yes'; the accessibility key of the same name reads 'Tap to cancel scanning'.
        json.put("cameraCancelYesButtonTitle", cameraCancelYesButtonTitle)
        // Default 'No'; the accessibility key of the same name reads 'Tap to continue scanning'.
        json.put("cameraCancelNoButtonTitle", cameraCancelNoButtonTitle)
        // Overlay text with the default 'Please wait...'.
        json.put("cameraProgressOverlayTitle", cameraProgressOverlayTitle)
        // First acknowledgement key, default 'Scan result'.
        json.put("acknowledgementTitle", acknowledgementTitle)
        // Hint default 'The quality of the scan is too low'; put adds no punctuation and trims
        // nothing.
        json.put("acknowledgementScreenBadDocumentHint", acknowledgementScreenBadDocumentHint)
        // Default 'Retake', also the default of reviewScreenRetakeButtonTitle; the two keys are
        // independent.
        json.put("acknowledgementRetakeButtonTitle", acknowledgementRetakeButtonTitle)
        // Default 'Use scan'; its accessibility key is
        // accessibilityDescriptionAcknowledgementAcceptButton.
        json.put("acknowledgementAcceptButtonTitle", acknowledgementAcceptButtonTitle)
        // The default 'Review (%d)' gives 'Review (4)' under String.format with 4, so a
        // replacement needs one integer placeholder.
        json.put("reviewScreenTitle", reviewScreenTitle)
        // Default 'Back'; the review top bar back accessibility key is written later.
        json.put("reviewTopBarBackButtonTitle", reviewTopBarBackButtonTitle)
        // The default 'Page %d of %d' takes two integers in order, so 2 and 5 read 'Page 2 of 5';
        // a translation that swaps them needs positional forms such as %2$d.
        json.put("reviewScreenPageCount", reviewScreenPageCount)
        // Default 'Add', the first of the review action titles.
        json.put("reviewScreenAddButtonTitle", reviewScreenAddButtonTitle)
        // Same default 'Retake' as the acknowledgement retake title.
        json.put("reviewScreenRetakeButtonTitle", reviewScreenRetakeButtonTitle)
        // Default 'Crop', equal to croppingScreenTitle's default; each key is read and written
        // separately.
        json.put("reviewScreenCropButtonTitle", reviewScreenCropButtonTitle)
        // Default 'Rotate', equal to croppingRotateButtonTitle's default.
        json.put("reviewScreenRotateButtonTitle", reviewScreenRotateButtonTitle)
        // Default 'Delete', also the default of both delete alerts' confirm titles.
        json.put("reviewScreenDeleteButtonTitle", reviewScreenDeleteButtonTitle)
        // Default 'Submit'; its accessibility key is accessibilityDescriptionReviewSubmitButton.
        json.put("reviewScreenSubmitButtonTitle", reviewScreenSubmitButtonTitle)
        // Default 'Reorder pages', equal to reorderPageTitle's default.
        json.put("reviewScreenReorderPagesButtonTitle", reviewScreenReorderPagesButtonTitle)
        // Default 'Delete all'; the delete-all alert keys come next.
        json.put("reviewScreenDeleteAllButtonTitle", reviewScreenDeleteAllButtonTitle)
        // Delete-all alert title, default 'Delete all pages?'.
        json.put("reviewDeleteAllPagesAlertTitle", reviewDeleteAllPagesAlertTitle)
        // Same default sentence as cameraCancelAlertSubtitle.
        json.put("reviewDeleteAllPagesAlertSubtitle", reviewDeleteAllPagesAlertSubtitle)
        // Confirm label of the delete-all alert, default 'Delete'.
        json.put("reviewDeleteAllPagesAlertDeleteButtonTitle", reviewDeleteAllPagesAlertDeleteButtonTitle)
        // Default 'Cancel', one of five title keys sharing that default.
        json.put("reviewDeleteAllPagesAlertCancelButtonTitle", reviewDeleteAllPagesAlertCancelButtonTitle)
        // Single-page delete alert title, default 'Delete page?'.
        json.put("reviewDeletePageAlertTitle", reviewDeletePageAlertTitle)
        // The key spells 'SubTitle' with a capital T, as the field does; an input using 'Subtitle'
        // is ignored and the default kept.
        json.put("reviewDeletePageAlertSubTitle", reviewDeletePageAlertSubTitle)
        // Confirm label of the single-page alert, default 'Delete'.
        json.put("reviewDeletePageAlertConfirmButtonTitle", reviewDeletePageAlertConfirmButtonTitle)
        // Default 'Delete and retake', a third choice beside confirm and cancel in this alert.
        json.put("reviewDeletePageAlertDeleteRetakeButtonTitle", reviewDeletePageAlertDeleteRetakeButtonTitle)
        // Cancel label of the single-page alert, default 'Cancel'.
        json.put("reviewDeletePageAlertCancelButtonTitle", reviewDeletePageAlertCancelButtonTitle)
        // Cropping screen title, default 'Crop'.
        json.put("croppingScreenTitle", croppingScreenTitle)
        // Default 'Cancel'; its accessibility text differs, 'Tap to close screen without applying
        // changes'.
        json.put("croppingTopBarCancelButtonTitle", croppingTopBarCancelButtonTitle)
        // Default 'Done', shared with the intro done button and the reorder confirm title.
        json.put("croppingTopBarConfirmButtonTitle", croppingTopBarConfirmButtonTitle)
        // Detect action title, default 'Detect'.
        json.put("croppingDetectButtonTitle", croppingDetectButtonTitle)
        // Default 'Rotate', the same as the review rotate title.
        json.put("croppingRotateButtonTitle", croppingRotateButtonTitle)
        // Default 'Reset', the last cropping key.
        json.put("croppingResetButtonTitle", croppingResetButtonTitle)
        // Reorder screen title, default 'Reorder pages'.
        json.put("reorderPageTitle", reorderPageTitle)
        // Guidance line of the reorder screen, default 'Drag and drop pages to reorder'.
        json.put("reorderPageGuidanceTitle", reorderPageGuidanceTitle)
        // The default 'Page %d' gives 'Page 3' under String.format with 3; it has one integer
        // placeholder.
        json.put("reorderPageText", reorderPageText)
        // Reorder cancel title, default 'Cancel'.
        json.put("reorderTopBarCancelButtonTitle", reorderTopBarCancelButtonTitle)
        // Reorder confirm title, default 'Done'.
        json.put("reorderTopBarConfirmButtonTitle", reorderTopBarConfirmButtonTitle)
        // The key ends in 'ButtonText', unlike the 'ButtonTitle' keys around it, and input must
        // use this exact spelling.
        json.put("zoomOverlayCancelButtonText", zoomOverlayCancelButtonText)
        // First accessibility key; all of them share the accessibilityDescription prefix. The
        // default equals the cancel-yes accessibility text, 'Tap to cancel scanning'.
        json.put("accessibilityDescriptionCameraTopBarCancelButton", accessibilityDescriptionCameraTopBarCancelButton)
        // No visible title key for this intro button exists in this class, so only its
        // accessibility text is stored.
        json.put("accessibilityDescriptionCameraTopBarIntroButton", accessibilityDescriptionCameraTopBarIntroButton)
        // Accessibility counterpart by name of cameraIntroDoneButton, default 'Tap to close the
        // introduction'.
        json.put("accessibilityDescriptionCameraIntroDoneButton", accessibilityDescriptionCameraIntroDoneButton)
        // Accessibility counterpart by name of cameraImportButtonTitle, default 'Tap to import an
        // image'.
        json.put("accessibilityDescriptionCameraImportButton", accessibilityDescriptionCameraImportButton)
        // The auto snap default names the state a tap leads to: 'Tap to switch to manual
        // snapping'.
        json.put("accessibilityDescriptionCameraAutoSnapButton", accessibilityDescriptionCameraAutoSnapButton)
        // Mirror of the auto snap text: the manual key's default speaks of switching to auto.
        json.put("accessibilityDescriptionCameraManualSnapButton", accessibilityDescriptionCameraManualSnapButton)
        // The torch-on key's default reads 'Tap to turn the torch off', so swapping the two torch
        // keys swaps the announced action.
        json.put("accessibilityDescriptionCameraTorchOnButton", accessibilityDescriptionCameraTorchOnButton)
        // Torch-off default 'Tap to turn the torch on', the mirror of the torch-on text.
        json.put("accessibilityDescriptionCameraTorchOffButton", accessibilityDescriptionCameraTorchOffButton)
        // The shutter has only this accessibility key, with no visible title key in this class.
        json.put("accessibilityDescriptionCameraShutterButton", accessibilityDescriptionCameraShutterButton)
        // Accessibility counterpart by name of the preview title; its default has no placeholder,
        // unlike '%d Pages'.
        json.put("accessibilityDescriptionCameraPreviewButton", accessibilityDescriptionCameraPreviewButton)
        // The default 'Tap to grant the camera permission' differs in wording from the barcode and
        // check screens' defaults for the same key name.
        json.put("accessibilityDescriptionCameraPermissionEnableCameraButton", accessibilityDescriptionCameraPermissionEnableCameraButton)
        // Default 'Tap to close the screen', shorter than the other screens' permission close
        // text.
        json.put("accessibilityDescriptionCameraPermissionCloseButton", accessibilityDescriptionCameraPermissionCloseButton)
        // Accessibility counterpart by name of cameraLimitReachedOkButtonTitle, default 'Tap to
        // close the alert'.
        json.put("accessibilityDescriptionCameraLimitReachedOkButton", accessibilityDescriptionCameraLimitReachedOkButton)
        // Same default as the camera top bar cancel text; each is set on its own.
        json.put("accessibilityDescriptionCameraCancelYesButton", accessibilityDescriptionCameraCancelYesButton)
        // Accessibility counterpart by name of cameraCancelNoButtonTitle, default 'Tap to continue
        // scanning'.
        json.put("accessibilityDescriptionCameraCancelNoButton", accessibilityDescriptionCameraCancelNoButton)
        // Default 'Tap to retake the page', equal to the review retake accessibility default.
        json.put("accessibilityDescriptionAcknowledgementRetakeButton", accessibilityDescriptionAcknowledgementRetakeButton)
        // Accessibility counterpart by name of acknowledgementAcceptButtonTitle, default 'Tap to
        // accept the page'.
        json.put("accessibilityDescriptionAcknowledgementAcceptButton", accessibilityDescriptionAcknowledgementAcceptButton)
        // Accessibility counterpart by name of reviewTopBarBackButtonTitle, default 'Tap to go
        // back'.
        json.put("accessibilityDescriptionReviewTopBarBackButton", accessibilityDescriptionReviewTopBarBackButton)
        // More-options button: an accessibility key only, with no visible title key in this class.
        json.put("accessibilityDescriptionReviewMoreButton", accessibilityDescriptionReviewMoreButton)
        // Zoom button: an accessibility key only; the zoom overlay's close button has separate
        // keys.
        json.put("accessibilityDescriptionReviewZoomButton", accessibilityDescriptionReviewZoomButton)
        // Next-page button: an accessibility key only, default 'Tap to show the next page'.
        json.put("accessibilityDescriptionReviewNextPageButton", accessibilityDescriptionReviewNextPageButton)
        // Previous-page counterpart of the next-page key, default 'Tap to show the previous page'.
        json.put("accessibilityDescriptionReviewPreviousPageButton", accessibilityDescriptionReviewPreviousPageButton)
        // Accessibility counterpart by name of reviewScreenAddButtonTitle, default 'Tap to add a
        // page'.
        json.put("accessibilityDescriptionReviewAddButton", accessibilityDescriptionReviewAddButton)
        // Same default as the acknowledgement retake accessibility text.
        json.put("accessibilityDescriptionReviewRetakeButton", accessibilityDescriptionReviewRetakeButton)
        // Accessibility counterpart by name of reviewScreenCropButtonTitle, default 'Tap to crop
        // the page'.
        json.put("accessibilityDescriptionReviewCropButton", accessibilityDescriptionReviewCropButton)
        // Accessibility counterpart by name of reviewScreenRotateButtonTitle; the cropping rotate
        // text differs, 'Tap to rotate document'.
        json.put("accessibilityDescriptionReviewRotateButton", accessibilityDescriptionReviewRotateButton)
        // Default 'Tap to delete the page', equal to the delete-page alert confirm default.
        json.put("accessibilityDescriptionReviewDeleteButton", accessibilityDescriptionReviewDeleteButton)
        // Accessibility counterpart by name of reviewScreenSubmitButtonTitle, default 'Tap to
        // submit the document'.
        json.put("accessibilityDescriptionReviewSubmitButton", accessibilityDescriptionReviewSubmitButton)
        // Accessibility counterpart by name of reviewScreenReorderPagesButtonTitle, default 'Tap
        // to reorder the pages'.
        json.put("accessibilityDescriptionReviewReorderPagesButton", accessibilityDescriptionReviewReorderPagesButton)
        // Default 'Tap to delete all pages', also the delete-all alert's delete default.
        json.put("accessibilityDescriptionReviewDeleteAllButton", accessibilityDescriptionReviewDeleteAllButton)
        // Same default as the delete-all button's accessibility text, but set separately.
        json.put("accessibilityDescriptionReviewDeleteAllPagesAlertDeleteButton", accessibilityDescriptionReviewDeleteAllPagesAlertDeleteButton)
        // Default 'Tap to keep the pages'; the single-page alert's text uses 'the page'.
        json.put("accessibilityDescriptionReviewDeleteAllPagesAlertCancelButton", accessibilityDescriptionReviewDeleteAllPagesAlertCancelButton)
        // Accessibility counterpart by name of reviewDeletePageAlertConfirmButtonTitle, default
        // 'Tap to delete the page'.
        json.put("accessibilityDescriptionReviewDeletePageAlertConfirmButton", accessibilityDescriptionReviewDeletePageAlertConfirmButton)
        // Accessibility counterpart by name of the 'Delete and retake' title, default 'Tap to
        // delete and retake the page'.
        json.put("accessibilityDescriptionReviewDeletePageAlertDeleteRetakeButton", accessibilityDescriptionReviewDeletePageAlertDeleteRetakeButton)
        // Default 'Tap to keep the page', the singular counterpart of the delete-all cancel text.
        json.put("accessibilityDescriptionReviewDeletePageAlertCancelButton", accessibilityDescriptionReviewDeletePageAlertCancelButton)
        // Accessibility counterpart by name of croppingTopBarCancelButtonTitle, default 'Tap to
        // close screen without applying changes'.
        json.put("accessibilityDescriptionCroppingTopBarCancelButton", accessibilityDescriptionCroppingTopBarCancelButton)
        // Accessibility counterpart by name of croppingTopBarConfirmButtonTitle, default 'Tap to
        // apply changes'.
        json.put("accessibilityDescriptionCroppingTopBarConfirmButton", accessibilityDescriptionCroppingTopBarConfirmButton)
        // Accessibility counterpart by name of croppingDetectButtonTitle, default 'Tap to detect
        // document on the image'.
        json.put("accessibilityDescriptionCroppingDetectButton", accessibilityDescriptionCroppingDetectButton)
        // Accessibility counterpart by name of croppingRotateButtonTitle, default 'Tap to rotate
        // document'.
        json.put("accessibilityDescriptionCroppingRotateButton", accessibilityDescriptionCroppingRotateButton)
        // Accessibility counterpart by name of croppingResetButtonTitle, default 'Tap to reset
        // document contour to whole image'.
        json.put("accessibilityDescriptionCroppingResetButton", accessibilityDescriptionCroppingResetButton)
        // Accessibility counterpart by name of reorderTopBarCancelButtonTitle, default 'Tap to
        // close screen without reordering'.
        json.put("accessibilityDescriptionReorderTopBarCancelButton", accessibilityDescriptionReorderTopBarCancelButton)
        // Accessibility counterpart by name of reorderTopBarConfirmButtonTitle, default 'Tap to
        // apply the new order'.
        json.put("accessibilityDescriptionReorderTopBarConfirmButton", accessibilityDescriptionReorderTopBarConfirmButton)
        // Last key; its name ends in 'CancelButton' while the visible counterpart is
        // zoomOverlayCancelButtonText.
        json.put("accessibilityDescriptionZoomOverlayCancelButton", accessibilityDescriptionZoomOverlayCancelButton)
        // The returned object holds 117 string entries, each written unconditionally, defaults
        // included.
        return json
    }

    // Only the default() factory lives here; the Parcel support comes from @Parcelize.
    companion object {
        @JvmStatic
        fun default(): DocumentScannerTextLocalization = DocumentScannerTextLocalization()
    }
}

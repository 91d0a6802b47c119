/*
 * Carries a screen configuration from storage onto the document data camera screen.
 * setConfiguration stores a JSON-derived configuration and a native configuration.
 * applyConfigurationValue later walks the parameters each one reports through getIterator. Each
 * parameter's value goes into the camera view and its bindings, the field list view, the shared
 * DocumentDataViewConfiguration object or the camera view model. JSON parameters are handled first
 * and native ones second, so a native setting can overwrite what a JSON one did to the same view.
 */
package io.gallero.sdk.ui.view.documentdata.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.genericdocument.DocumentProperties
import io.gallero.sdk.genericdocument.FieldProperties
import io.gallero.sdk.ui.base.R
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.documentdata.databinding.GalleroSdkDocumentDataCameraViewBinding
import io.gallero.sdk.ui.view.documentdata.DocumentDataCameraView
import io.gallero.sdk.ui.view.documentdata.DocumentDataCameraViewModel
import io.gallero.sdk.ui.view.documentdata.configuration.json.DocumentDataExtractorNativeConfiguration
import io.gallero.sdk.ui.view.documentdata.configuration.json.DocumentDataExtractorNativeParam
import io.gallero.sdk.ui.view.documentdata.configuration.json.DocumentDataExtractorScreenJsonConfiguration
import io.gallero.sdk.ui.view.documentdata.configuration.json.DocumentDataExtractorScreenParameter
import io.gallero.sdk.ui.view.documentdata.configuration.json.getIterator
import io.gallero.sdk.ui.view.documentdata.configuration.json.toSdk
import io.gallero.sdk.ui.view.documentdata.list.DocumentDataFieldListView
import io.gallero.sdk.ui.view.documentdata.list.DocumentDataViewConfiguration
import kotlin.math.roundToInt

/**
 * Holds only the two stored configurations between a setConfiguration call and an
 * applyConfigurationValue call. It keeps no reference to the views it styles.
 */
class DocumentDataConfigurationHelper {

    companion object {

        /**
         * Alpha on the 0–255 scale for the disabled text colour of both the submit and clear
         * buttons. 100 is about 39% opacity.
         */
        private const val DISABLED_SUBMIT_ALPHA = 100

    }

    /**
     * Stays null until setConfiguration runs. A null value makes applyConfigurationValue skip
     * every JSON parameter.
     */
    private var config: DocumentDataExtractorScreenJsonConfiguration? = null

    /**
     * Stays null until setConfiguration runs. A null value makes applyConfigurationValue skip
     * every native parameter.
     */
    private var nativeConfig: DocumentDataExtractorNativeConfiguration? = null

    /**
     * Resolves a theme attribute in two steps: first to the colour resource id it references, then
     * to the colour itself. The try/finally recycles the TypedArray even if reading throws. The
     * colour lookup happens after recycling and uses only the saved id. The attribute is expected
     * to reference a colour resource in the context's theme.
     */
    private fun getColor(context: Context, @AttrRes colorAttr: Int): Int {
        val typedArray = context.obtainStyledAttributes(intArrayOf(colorAttr))
        val resId = try {
            typedArray.getResourceId(0, 0)
        } finally {
            typedArray.recycle()
        }
        return ContextCompat.getColor(context, resId)
    }

    internal fun applyConfigurationValue(
        cameraViewModel: DocumentDataCameraViewModel,
        cameraView: DocumentDataCameraView,
        fieldListView: DocumentDataFieldListView,
        screenConfiguration: DocumentDataViewConfiguration,
        context: Context,
    ) {
        // orEmpty turns a missing configuration into an empty iteration, so calling this before
        // setConfiguration changes nothing.
        val availableConfiguration = config?.getIterator().orEmpty()
        val availableNativeConfiguration = nativeConfig?.getIterator().orEmpty()

        val binding: GalleroSdkDocumentDataCameraViewBinding =
            (cameraView.binding)
        // Every branch below that uses checkNotNull assumes the iterator lists only parameters
        // whose value is set. A listed parameter with a null value throws IllegalStateException
        // and stops the remaining parameters from being applied.
        availableConfiguration.forEach {
            when (it) {
                DocumentDataExtractorScreenParameter.FlashEnabled -> cameraViewModel.setFlashEnabled(
                    checkNotNull(config?.flashEnabled))

                DocumentDataExtractorScreenParameter.OrientationLockMode -> {
                    // A lock mode that toSdk maps to null leaves the camera's current orientation
                    // mode unchanged.
                    val lockModeJson = checkNotNull(config?.orientationLockMode)
                    val orientationMode = lockModeJson.toSdk()
                    if (orientationMode != null) {
                        cameraView.setCameraOrientationMode(orientationMode)
                    }
                }

                DocumentDataExtractorScreenParameter.CameraModule -> {
                    val cameraModuleJson = checkNotNull(config?.cameraModule)
                    cameraView.setCameraModule(cameraModuleJson.toSdk())
                }

                DocumentDataExtractorScreenParameter.TopBarBackgroundColor -> {
                    val topBarBackgroundColor = checkNotNull(config?.topBarBackgroundColor).toSdk()
                    // The context must be an Activity here, or the cast throws. The window has to
                    // draw system bar backgrounds for statusBarColor to take effect.
                    val window = (context as Activity).window
                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window?.statusBarColor = topBarBackgroundColor
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Light backgrounds get dark status bar icons
                        if (ColorUtils.calculateLuminance(topBarBackgroundColor) > 0.5) {
                            // The whole systemUiVisibility value is replaced with only the
                            // light-status-bar flag. For example, white has luminance 1.0 and gets
                            // dark icons, while black has luminance 0 and leaves the flags
                            // untouched.
                            window?.decorView?.systemUiVisibility =
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                    }

                    // The same colour is used for the toolbar and for the root of the camera
                    // permission layout, so both screens match.
                    binding.cameraTopToolbar.setBackgroundColor(topBarBackgroundColor)
                    cameraView.permissionBinding.root.setBackgroundColor(topBarBackgroundColor)
                }

                // Both keys share this branch, so when both are present it runs twice and gives
                // the same result each time. If only one key is set, the other colour falls back
                // to its resource default. For example, with only an inactive colour given, the
                // active colour is gallero_sdk_colorAccent.
                DocumentDataExtractorScreenParameter.TopBarButtonsActiveColor, DocumentDataExtractorScreenParameter.TopBarButtonsInactiveColor -> {
                    val activeColor =
                        if (availableConfiguration.contains(DocumentDataExtractorScreenParameter.TopBarButtonsActiveColor)) checkNotNull(
                            config?.topBarButtonsActiveColor
                        ).toSdk() else ContextCompat.getColor(cameraView.context, R.color.gallero_sdk_colorAccent)
                    val inactiveColor =
                        if (availableConfiguration.contains(DocumentDataExtractorScreenParameter.TopBarButtonsInactiveColor)) checkNotNull(
                            config?.topBarButtonsInactiveColor
                        ).toSdk() else ContextCompat.getColor(cameraView.context, R.color.gallero_sdk_camera_tool_button_color_inactive)

                    // A ColorStateList picks the first state set that matches. A pressed view gets
                    // the active colour, a checked view gets the active colour, and anything
                    // unchecked gets the inactive colour.
                    val colorStateList = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked)
                        ),
                        intArrayOf(
                            activeColor,
                            activeColor,
                            inactiveColor
                        )
                    )
                    binding.flashIcon.setColorFilter(colorStateList)
                    binding.cancelView.setColorFilter(
                        colorStateList,
                        activeColor
                    )

                    // The camera permission views take only the active colour, never the inactive
                    // one.
                    cameraView.permissionBinding.cameraPermissionDescription.setTextColor(
                        activeColor
                    )
                    cameraView.permissionBinding.enableCameraBtn.setTextColor(
                        activeColor
                    )
                    cameraView.permissionBinding.cameraPermissionIcon.setColorFilter(activeColor)
                }

                DocumentDataExtractorScreenParameter.CameraOverlayColor -> binding.finderOverlay.setOverlayColor(
                    checkNotNull(config?.cameraOverlayColor).toSdk()
                )

                DocumentDataExtractorScreenParameter.FinderLineColor -> binding.finderOverlay.setStrokeColor(
                    checkNotNull(config?.finderLineColor).toSdk()
                )

                // The configured width is read in dp and truncated to a whole number before
                // conversion. For example, 2.7 becomes 2, which at display density 3.0 becomes 6
                // px after roundToInt.
                DocumentDataExtractorScreenParameter.FinderLineWidth -> binding.finderOverlay.setStrokeWidth(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        checkNotNull(config?.finderLineWidth).toInt().toFloat(),
                        binding.finderOverlay.context.resources.displayMetrics
                    ).roundToInt()
                )

                // This and the following screenConfiguration assignments only record values on the
                // shared configuration object. They are not pushed to any view here.
                DocumentDataExtractorScreenParameter.FieldsCountTextColor -> screenConfiguration.fieldsCountTextColor =
                    checkNotNull(config?.fieldsCountTextColor).toSdk()

                DocumentDataExtractorScreenParameter.FieldConfidenceHighColor -> screenConfiguration.fieldConfidenceHighColor =
                    checkNotNull(config?.fieldConfidenceHighColor).toSdk()

                DocumentDataExtractorScreenParameter.FieldConfidenceModerateColor -> screenConfiguration.fieldConfidenceModerateColor =
                    checkNotNull(config?.fieldConfidenceModerateColor).toSdk()

                DocumentDataExtractorScreenParameter.FieldConfidenceLowColor -> screenConfiguration.fieldConfidenceLowColor =
                    checkNotNull(config?.fieldConfidenceLowColor).toSdk()

                DocumentDataExtractorScreenParameter.FieldConfidenceTextColor -> screenConfiguration.fieldConfidenceTextColor =
                    checkNotNull(config?.fieldConfidenceTextColor).toSdk()

                DocumentDataExtractorScreenParameter.TipTextColor -> screenConfiguration.tipTextColor =
                    checkNotNull(config?.tipTextColor).toSdk()

                DocumentDataExtractorScreenParameter.TipBackgroundColor -> screenConfiguration.tipBackgroundColor =
                    checkNotNull(config?.tipBackgroundColor).toSdk()

                // Unlike the checkNotNull branches, the Details* parameters fall back to a theme
                // attribute when their value is null. A null value therefore applies the theme
                // colour instead of throwing.
                DocumentDataExtractorScreenParameter.DetailsBackgroundColor -> fieldListView.setBottomSheetBackgroundColor(
                    (config?.detailsBackgroundColor?.toSdk() ?: getColor(
                        context,
                        R.attr.details_color_background
                    ))
                )

                // The resolved colour goes both to screenConfiguration.primaryColor and directly
                // to the bottom sheet, so the two stay in step.
                DocumentDataExtractorScreenParameter.DetailsPrimaryColor ->
                    (config?.detailsPrimaryColor?.toSdk() ?: getColor(
                        context,
                        R.attr.details_color_primary
                    )).also {
                        screenConfiguration.primaryColor = it
                        fieldListView.setBottomSheetPrimaryColor(it)
                    }

                DocumentDataExtractorScreenParameter.DetailsActionColor -> {
                    // Both buttons get the action colour when enabled. When disabled, they get the
                    // same RGB with alpha forced to DISABLED_SUBMIT_ALPHA, and the colour's own
                    // alpha is dropped. For example, 0xFF2196F3 becomes 0x642196F3.
                    val actionColor =
                        config?.detailsActionColor?.toSdk() ?: getColor(context, R.attr.details_color_accent)
                    // The empty state set matches any state, so it must come after the disabled
                    // entry. Otherwise the disabled colour would never be chosen.
                    fieldListView.binding.documentDataSubmitButton.setTextColor(
                        ColorStateList(
                            arrayOf(
                                intArrayOf(-android.R.attr.state_enabled),
                                intArrayOf()
                            ),
                            intArrayOf(
                                Color.argb(
                                    DISABLED_SUBMIT_ALPHA, Color.red(actionColor),
                                    Color.green(actionColor),
                                    Color.blue(actionColor)
                                ), actionColor
                            )
                        )
                    )

                    // Same two-state list as the submit button, built separately from the same
                    // action colour.
                    fieldListView.binding.documentDataClearButton.setTextColor(
                        ColorStateList(
                            arrayOf(
                                intArrayOf(-android.R.attr.state_enabled),
                                intArrayOf()
                            ),
                            intArrayOf(
                                Color.argb(
                                    DISABLED_SUBMIT_ALPHA, Color.red(actionColor),
                                    Color.green(actionColor),
                                    Color.blue(actionColor)
                                ), actionColor
                            )
                        )
                    )
                }

                DocumentDataExtractorScreenParameter.CancelButtonTitle -> binding.cancelView.setText(
                    checkNotNull(config?.cancelButtonTitle)
                )

                DocumentDataExtractorScreenParameter.ClearButtonTitle -> fieldListView.binding.documentDataClearButton.setText(
                    checkNotNull(config?.clearButtonTitle)
                )

                DocumentDataExtractorScreenParameter.SubmitButtonTitle -> fieldListView.binding.documentDataSubmitButton.setText(
                    checkNotNull(config?.submitButtonTitle)
                )

                DocumentDataExtractorScreenParameter.FieldsCountText -> screenConfiguration.fieldsCountText =
                    checkNotNull(config?.fieldsCountText)

                DocumentDataExtractorScreenParameter.ConfidenceValue -> screenConfiguration.confidenceValue =
                    checkNotNull(config?.confidenceValue)

                DocumentDataExtractorScreenParameter.ScanBackSideTitle -> screenConfiguration.scanBackSideTitle =
                    checkNotNull(config?.scanBackSideTitle)

                DocumentDataExtractorScreenParameter.ScanFrontSideTitle -> screenConfiguration.scanFrontSideTitle =
                    checkNotNull(config?.scanFrontSideTitle)

                DocumentDataExtractorScreenParameter.StartScanningTitle -> screenConfiguration.startScanningTitle =
                    checkNotNull(config?.startScanningTitle)

                DocumentDataExtractorScreenParameter.ScannedEverythingTitle -> screenConfiguration.scannedEverythingTitle =
                    checkNotNull(config?.scannedEverythingTitle)

                DocumentDataExtractorScreenParameter.EnableCameraButtonTitle -> cameraView.permissionBinding.enableCameraBtn.text =
                    checkNotNull(config?.enableCameraButtonTitle)

                DocumentDataExtractorScreenParameter.EnableCameraExplanationText -> cameraView.permissionBinding.cameraPermissionDescription.text =
                    checkNotNull(config?.enableCameraExplanationText)

                DocumentDataExtractorScreenParameter.ImageTitle -> screenConfiguration.imageTitle =
                    checkNotNull(config?.imageTitle)

                DocumentDataExtractorScreenParameter.NoDataTitle -> screenConfiguration.noDataTitle =
                    checkNotNull(config?.noDataTitle)

                // Each JSON document type is converted with toSdk, and the whole list is handed to
                // the view model at once.
                DocumentDataExtractorScreenParameter.AcceptedDocumentTypes -> cameraViewModel.setAcceptedDocumentTypes(
                    checkNotNull(config?.acceptedDocumentTypes).map { type -> type.toSdk() })

                // Relies on fieldsDisplayMap actually being a mutable map object. Entries are
                // merged in: existing keys not in the configuration are kept, and a later entry
                // with a repeated normalized field name overwrites an earlier one.
                DocumentDataExtractorScreenParameter.FieldsDisplayConfiguration -> (screenConfiguration.fieldsDisplayMap as MutableMap<String, FieldProperties>) += checkNotNull(
                    config?.fieldsDisplayConfiguration
                ).map {
                    it.normalizedFieldName to FieldProperties(
                        it.defaultDisplayText,
                        it.defaultDisplayState.toSdk()
                    )
                }

                // Same merge as the field map, keyed by normalized document name and carrying only
                // the display text.
                DocumentDataExtractorScreenParameter.DocumentsDisplayConfiguration -> (screenConfiguration.documentDisplayMap as MutableMap<String, DocumentProperties>) += checkNotNull(
                    config?.documentsDisplayConfiguration
                ).map { it.normalizedDocumentName to DocumentProperties(it.defaultDisplayText) }

                DocumentDataExtractorScreenParameter.ExcludedFieldTypes -> checkNotNull(config?.excludedFieldTypes).let { excludedFieldTypes ->
                    val excludedFields = excludedFieldTypes.toHashSet()
                    cameraViewModel.extractor.let {
                        // The extractor's configuration is copied, changed and set back, so its
                        // other settings survive. Only the exclude list is replaced.
                        val extractorConfig = it.copyCurrentConfiguration()
                        extractorConfig.fieldExcludeList = excludedFields.toList()
                        it.setConfiguration(extractorConfig)
                    }

                    // The screen configuration receives the same set the extractor was given, so
                    // both exclude the same field types.
                    screenConfiguration.excludedFields = excludedFields
                }

                // A single flag sets all-caps on all four buttons touched here: clear, submit,
                // enable-camera and cancel.
                DocumentDataExtractorScreenParameter.UseButtonsAllCaps -> checkNotNull(config?.useButtonsAllCaps).let { useButtonsAllCaps ->
                    fieldListView.binding.documentDataClearButton.isAllCaps = useButtonsAllCaps
                    fieldListView.binding.documentDataSubmitButton.isAllCaps = useButtonsAllCaps
                    cameraView.permissionBinding.enableCameraBtn.isAllCaps = useButtonsAllCaps
                    binding.cancelView.isAllCaps = useButtonsAllCaps
                }

                // Only true has an effect: it swaps in the back-arrow drawable. False leaves the
                // cancel view as it is and does not restore text.
                DocumentDataExtractorScreenParameter.ReplaceCancelButtonWithIcon -> checkNotNull(config?.replaceCancelButtonWithIcon).let { replaceCancelButtonWithIcon ->
                    if (replaceCancelButtonWithIcon) {
                        binding.cancelView.setImageDrawableResource(
                            R.drawable.gallero_arrow_back_24
                        )
                    }
                }

                DocumentDataExtractorScreenParameter.CameraPreviewMode -> {
                    val cameraPreviewModeJson = checkNotNull(config?.cameraPreviewMode)
                    cameraView.setCameraPreviewMode(cameraPreviewModeJson.toSdk())
                }

                // Turns tap-to-focus on or off on the camera view inside the binding.
                DocumentDataExtractorScreenParameter.TouchToFocusEnabled -> checkNotNull(config?.touchToFocusEnabled).let { touchToFocusEnabled ->
                    binding.galleroCameraView.setAutoFocusOnTouch(
                        touchToFocusEnabled
                    )
                }

                else -> {}
            }
        }

        // This loop runs after all JSON parameters. A CancelButtonIcon here therefore replaces the
        // arrow set by ReplaceCancelButtonWithIcon, because the last call to
        // setImageDrawableResource wins.
        availableNativeConfiguration.forEach {
            when (it) {
                is DocumentDataExtractorNativeParam.CancelButtonIcon -> binding.cancelView.setImageDrawableResource(
                    it.value
                )

                else -> {}
            }
        }
    }

    /**
     * Only stores the two configurations; nothing is applied until applyConfigurationValue is
     * called. Passing null for either one makes that call skip its parameters.
     */
    fun setConfiguration(
        config: DocumentDataExtractorScreenJsonConfiguration?,
        nativeConfig: DocumentDataExtractorNativeConfiguration?,
    ) {
        this.config = config
        this.nativeConfig = nativeConfig
    }

}

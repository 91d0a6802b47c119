package io.gallero.sdk.ui.view.documentdata.list

import android.content.Context

import androidx.core.content.ContextCompat

import io.gallero.sdk.genericdocument.DocumentProperties
import io.gallero.sdk.genericdocument.FieldProperties
import io.gallero.sdk.documentdata.entity.ModelConstants
import io.gallero.sdk.ui.documentdata.R

/**
 * Configuration for the document data view.
 *
 * @property scanBackSideTitle Text for the scan back side button.
 * @property scanFrontSideTitle Text for the scan front side button.
 * @property startScanningTitle Text for the start scanning button.
 * @property scannedEverythingTitle Text to display when a document is scanned.
 * @property confidenceValue Text describing confidence of found document data.
 * @property fieldsCountText Text to display number of scanned data.
 * @property imageTitle Text for found images tab
 * @property primaryColor Color for UI highlight elements.
 * @property fieldsCountTextColor Color of fields count text.
 * @property fieldConfidenceHighColor Color used to indicate a high confidence value.
 * @property fieldConfidenceModerateColor Color used to indicate a moderate confidence value.
 * @property fieldConfidenceLowColor Color used to indicate a low confidence value.
 * @property fieldConfidenceTextColor Color of confidence text.
 * @property tipTextColor Color of tip text.
 * @property tipBackgroundColor Color of tip background.
 * @property noDataTitle Text to display when data is absent.
 * @property fieldsDisplayMap The map of the key - type of field, value - information about the [FieldProperties] to display.
 * @property documentDisplayMap The map of information about the [DocumentProperties] to display.
 * @property excludedFields Set containing the field names which must be excluded from the result scanning data.
 */
data class DocumentDataViewConfiguration(
    var scanBackSideTitle: String,
    var scanFrontSideTitle: String,
    var startScanningTitle: String,
    var scannedEverythingTitle: String,
    var confidenceValue: String,
    var fieldsCountText: String,
    var imageTitle: String,
    var noDataTitle: String,

    var primaryColor: Int,

    var fieldsCountTextColor: Int,

    var fieldConfidenceHighColor: Int,
    var fieldConfidenceModerateColor: Int,
    var fieldConfidenceLowColor: Int,
    var fieldConfidenceTextColor: Int,
    var tipTextColor: Int,
    var tipBackgroundColor: Int,
    val fieldsDisplayMap: Map<String, FieldProperties> = HashMap(),
    val documentDisplayMap: Map<String, DocumentProperties> = HashMap(),
    var excludedFields: Set<String>
) {

    /**
     * Builds the default configuration from string resources and theme attributes of the given
     * context, so the result follows that context's locale and theme.
     */
    companion object {

        /**
         * Resolves a theme attribute to a color resource id, then to a color int. If the attribute
         * is not set in the theme, the resource id falls back to 0.
         */
        private fun getColor(context: Context, colorAttr: Int): Int {
            val attrs = context.obtainStyledAttributes(intArrayOf(colorAttr))
            // The id is read inside try so the typed array is recycled even when the lookup
            // throws. It must be recycled before the method returns.
            val resourceId = try {
                attrs.getResourceId(0, 0)
            } finally {
                attrs.recycle()
            }
            // The color is resolved only after recycling, because it needs just the id and not the
            // typed array.
            return ContextCompat.getColor(context, resourceId)
        }

        /**
         * Every title comes from a string resource and every color from a theme attribute. The two
         * display maps and the excluded set get fixed defaults.
         */
        fun prepareDefault(context: Context): DocumentDataViewConfiguration {

            val scanBackSideTitle = context.getString(R.string.document_data_scan_back_side_title)

            val scanFrontSideTitle =
                context.getString(R.string.document_data_scan_front_side_title)

            val startScanningTitle = context.getString(R.string.document_data_start_scanning_title)

            val scannedEverythingTitle =
                context.getString(R.string.document_data_scanned_everything)

            val confidenceValue = context.getString(R.string.document_data_confidence_value)

            val fieldsCountText = context.getString(R.string.document_data_fields_count)

            val imageTitle = context.getString(R.string.document_data_image_title)

            val noDataTitle = context.getString(R.string.document_data_no_data_title)

            // The primary color uses the attribute from the shared base UI module, not one from
            // the document data module.
            val primaryColor = getColor(context, io.gallero.sdk.ui.base.R.attr.details_color_primary)

            val fieldsCountTextColor =
                getColor(context, R.attr.document_data_fields_count_text_color)

            val fieldConfidenceHighColor =
                getColor(context, R.attr.document_data_field_confidence_high_color)

            val fieldConfidenceModerateColor =
                getColor(context, R.attr.document_data_field_confidence_moderate_color)

            val fieldConfidenceLowColor =
                getColor(context, R.attr.document_data_field_confidence_low_color)

            val fieldConfidenceTextColor =
                getColor(context, R.attr.document_data_field_confidence_text_color)

            val tipTextColor =
                getColor(context, R.attr.document_data_field_tip_text_color)

            val tipBackgroundColor =
                getColor(context, R.attr.document_data_field_tip_background_color)

            // Copying into a new HashMap means one configuration's field map is never the same
            // instance as ModelConstants.fieldProps.
            val fieldsDisplayMap = HashMap(ModelConstants.fieldProps)

            // Copied for the same reason as the field map, so the document map is not the
            // ModelConstants.docProps instance.
            val documentDisplayMap = HashMap(ModelConstants.docProps)

            // An empty set excludes no fields, so by default every scanned field is kept.
            val excludedFields = emptySet<String>()

            return DocumentDataViewConfiguration(
                scanBackSideTitle,
                scanFrontSideTitle,
                startScanningTitle,
                scannedEverythingTitle,
                confidenceValue,
                fieldsCountText,
                imageTitle,
                noDataTitle,

                primaryColor,
                fieldsCountTextColor,

                fieldConfidenceHighColor,
                fieldConfidenceModerateColor,
                fieldConfidenceLowColor,
                fieldConfidenceTextColor,
                tipTextColor,
                tipBackgroundColor,
                fieldsDisplayMap,
                documentDisplayMap,
                excludedFields
            )
        }
    }

}

/*
 * Fills a RecyclerView with a mixed list of document field rows and section header rows, diffed by
 * DocumentDataDiffCallback. getItemViewType maps each item's model class to a
 * DocumentDataListViewType ordinal. onCreateViewHolder switches on that ordinal to inflate the
 * matching layout and tint it once with colors from the configuration provider. onBindViewHolder
 * then fills the holder: sections get their header text, while fields get an image, value, display
 * name and a confidence badge whose icon, number and background color follow the recognition
 * confidence.
 */
package io.gallero.sdk.ui.view.documentdata.list

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import io.gallero.sdk.genericdocument.CommonFieldType
import io.gallero.sdk.ui.documentdata.R

import javax.inject.Provider

import kotlin.math.roundToInt

class DocumentDataFieldItemAdapter(
    private val context: Context,
    private val configProvider: Provider<DocumentDataViewConfiguration>
) : ListAdapter<DocumentDataListViewModel, DocumentItemViewHolder>(DocumentDataDiffCallback()) {

    companion object {
        /**
         * Alpha on the 0–255 scale applied to the primary color for the field image background, so
         * 100 gives roughly 39% opacity.
         */
        private const val IMAGE_GENERIC_DOCUMENT_FIELD_ALPHA = 100
        /**
         * Alpha for the field type label, so 180 gives roughly 71% opacity of the primary color.
         */
        private const val TYPE_TITLE_FIELD_ALPHA = 180
    }

    override fun getItemViewType(position: Int): Int {
        // This has no else branch, so it compiles only because these two subclasses exhaust the
        // list model hierarchy.
        return when (getItem(position)) {
            is FieldDataViewModel -> DocumentDataListViewType.FIELD.ordinal
            is SectionDataViewModel -> DocumentDataListViewType.SECTION.ordinal
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentItemViewHolder {
        return when (viewType) {
            DocumentDataListViewType.FIELD.ordinal -> {
                inflateFieldViewHolder(parent)
            }

            DocumentDataListViewType.SECTION.ordinal -> {
                inflateSectionViewHolder(parent)
            }

            else -> {
                // Not reached for ordinals produced by getItemViewType.
                throw IllegalArgumentException("Unknown type of view holder $viewType")
            }
        }
    }

    private fun inflateFieldViewHolder(parent: ViewGroup): DocumentFieldItemViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.gallero_sdk_document_data_field_item, parent, false
        )
        return DocumentFieldItemViewHolder(view).apply {
            val primaryColor = configProvider.get().primaryColor
            value.setTextColor(primaryColor)
            // Keeps the primary color's RGB channels and replaces only its alpha.
            type.setTextColor(Color.argb(TYPE_TITLE_FIELD_ALPHA, Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor)))
            image.backgroundTintList = ColorStateList.valueOf(
                Color.argb(
                    IMAGE_GENERIC_DOCUMENT_FIELD_ALPHA, Color.red(primaryColor), Color.green(
                        primaryColor
                    ), Color.blue(primaryColor)
                )
            )
            val fieldConfidenceTextColor = configProvider.get().fieldConfidenceTextColor
            confidenceImage.imageTintList = ColorStateList.valueOf(fieldConfidenceTextColor)
            confidence.setTextColor(fieldConfidenceTextColor)
        }
    }

    private fun inflateSectionViewHolder(parent: ViewGroup): DocumentSectionItemViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.gallero_sdk_document_data_section_item, parent, false
        )
        return DocumentSectionItemViewHolder(view).apply {
            val primaryColor = configProvider.get().primaryColor
            value.setTextColor(primaryColor)
        }
    }

    override fun onBindViewHolder(holder: DocumentItemViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is FieldDataViewModel -> {
                val h = holder as DocumentFieldItemViewHolder
                val field = item.field
                // Holders are recycled, so the previous bitmap is cleared first; otherwise a field
                // with no image, or a failed conversion, would show the last bound picture.
                h.image.setImageDrawable(null)
                field.image?.toBitmap()?.getOrNull()?.let {
                    h.image.setImageBitmap(it)
                }
                h.value.text = field.value?.text

                // The label comes from fieldsDisplayMap keyed by the normalized type name, falling
                // back to the raw type name when there is no entry.
                h.type.text =
                    (configProvider.get().fieldsDisplayMap[field.type.normalizedName])?.defaultDisplayText
                        ?: kotlin.run { field.type.name }
                // Signature and photo fields show the configured image title instead of a value,
                // with a check mark.
                val showImage = field.type.commonType in listOf(
                    CommonFieldType.SIGNATURE,
                    CommonFieldType.PHOTO
                )
                // Images and fields without recognized text count as fully confident
                val probability = if (showImage) {
                    1f
                } else {
                    // If the text is null or blank, the result is 1. If the text is present but
                    // has no confidence, the result is 0. For example, "ABC" with confidence 0.73
                    // gives 0.73.
                    field.value?.text?.takeIf { !it.isBlank() }?.let { field.value?.confidence?.toFloat() ?: .0f } ?: kotlin.run { 1f }
                }
                // Reset because only the partial-confidence branch writes a number, and the holder
                // may still hold one from an earlier bind.
                h.confidence.text = ""
                if (showImage) {
                    h.value.text = configProvider.get().imageTitle
                    h.confidenceImage.visibility = View.VISIBLE
                    h.confidenceImage.setImageResource(R.drawable.generic_document_scanner_checked)
                } else if (probability == 1f) {
                    h.confidenceImage.visibility = View.VISIBLE
                    h.confidenceImage.setImageResource(R.drawable.generic_document_scanner_checked)
                } else if (probability == 0f) {
                    h.confidenceImage.visibility = View.VISIBLE
                    h.confidenceImage.setImageResource(R.drawable.generic_document_scanner_crossed)
                } else {
                    h.confidence.text = (probability * 100).roundToInt().toString()
                    h.confidenceImage.visibility = View.GONE
                }
                // The thresholds are strict: 0.95 is high, exactly 0.9 is moderate, and 0.5 or
                // below, including a crossed 0, is low.
                h.confidenceLayout.backgroundTintList =
                    when {
                        probability.toDouble() > 0.9 -> ColorStateList.valueOf(
                            configProvider.get().fieldConfidenceHighColor
                        )

                        probability.toDouble() > 0.5 -> ColorStateList.valueOf(
                            configProvider.get().fieldConfidenceModerateColor
                        )

                        else -> ColorStateList.valueOf(
                            configProvider.get().fieldConfidenceLowColor
                        )
                    }

            }

            is SectionDataViewModel -> {
                // The cast holds because the view type was chosen from this same item class.
                val h = holder as DocumentSectionItemViewHolder
                h.value.text = item.header
            }
        }
    }
}

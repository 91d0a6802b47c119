/*
 * Identity and content rules that DiffUtil uses to update the document data list.
 */
package io.gallero.sdk.ui.view.documentdata.list

import androidx.recyclerview.widget.DiffUtil

/**
 * A field row stays the same item while its field type stays, a section row while its header
 * stays; a field row's content changes with its recognized text.
 */
class DocumentDataDiffCallback : DiffUtil.ItemCallback<DocumentDataListViewModel>() {

    override fun areItemsTheSame(oldItem: DocumentDataListViewModel, newItem: DocumentDataListViewModel): Boolean =
        when {
            oldItem is FieldDataViewModel && newItem is FieldDataViewModel -> oldItem.field.type == newItem.field.type
            oldItem is SectionDataViewModel && newItem is SectionDataViewModel -> oldItem.header == newItem.header
            else -> false
        }

    override fun areContentsTheSame(oldItem: DocumentDataListViewModel, newItem: DocumentDataListViewModel): Boolean =
        when {
            // Content also compares validation status, so a field whose text stays the same but
            // whose status changes is still rebound.
            oldItem is FieldDataViewModel && newItem is FieldDataViewModel ->
                oldItem.field.value?.text == newItem.field.value?.text &&
                    oldItem.field.validationStatus == newItem.field.validationStatus
            // A section's content never counts as changed; a new header instead makes it a
            // different item, which is removed and inserted.
            oldItem is SectionDataViewModel && newItem is SectionDataViewModel -> true
            else -> false
        }
}

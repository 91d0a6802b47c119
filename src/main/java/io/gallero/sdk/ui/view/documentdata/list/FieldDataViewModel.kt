/*
 * Wraps one extracted field as a list item tagged with the FIELD view type.
 */
package io.gallero.sdk.ui.view.documentdata.list

import io.gallero.sdk.genericdocument.Field

class FieldDataViewModel(val field: Field) : DocumentDataListViewModel(DocumentDataListViewType.FIELD)

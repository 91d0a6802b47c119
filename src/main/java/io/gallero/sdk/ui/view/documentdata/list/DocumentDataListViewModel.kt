/*
 * Sealed base type for list view models, each tagged with a DocumentDataListViewType.
 */
package io.gallero.sdk.ui.view.documentdata.list

sealed class DocumentDataListViewModel(val type: DocumentDataListViewType)

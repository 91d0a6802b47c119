/*
 * Represents a section heading row in the document data list, tagged SECTION.
 */
package io.gallero.sdk.ui.view.documentdata.list

class SectionDataViewModel(val header: String) : DocumentDataListViewModel(DocumentDataListViewType.SECTION)

/*
 * Gives the two entry kinds, SECTION and FIELD, that tag list view models.
 */
package io.gallero.sdk.ui.view.documentdata.list

enum class DocumentDataListViewType {
    SECTION, FIELD
}

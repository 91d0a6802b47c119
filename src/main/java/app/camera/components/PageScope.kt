package app.camera.components

// Moved out of DocumentScanActions: the document scanner host (DocScannerHostViewModel) uses it without the camera step.
/**
 * Scope of a page capture: the common flow, replacing a given page, or
 * adding a page next to the current one.
 */
sealed interface PageScope {
    /** The common capture flow. */
    data object CommonPages : PageScope {
        /**
         * The fixed name stays stable in logs, unlike a default that includes the class path.
         */
        override fun toString(): String = "Common"
    }

    /** Replaces the page with the given [pageId]. */
    data class ReplacePage(val pageId: String) : PageScope {
        /**
         * Only the page id is printed, giving a short log form.
         */
        override fun toString(): String = "Replace(pageId=$pageId)"
    }

    /** Adds a page; [currentPageId] is the id of the current page. */
    data class AddPage(val currentPageId: String) : PageScope {
        /**
         * Only the current page id is printed, giving a short log form.
         */
        override fun toString(): String = "Add(currentPageId=$currentPageId)"
    }
}

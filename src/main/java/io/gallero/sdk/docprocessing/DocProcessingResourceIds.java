/*
 * Holds a single dimension resource id inside a nested dimen holder that cannot be instantiated.
 */
package io.gallero.sdk.docprocessing;

public final class DocProcessingResourceIds {
    private DocProcessingResourceIds() { }

    public static final class dimen {
        public static int document_thumbnail_size = 2131165336;
        private dimen() { }
    }
}

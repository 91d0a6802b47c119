/*
 * Contains no fields; its private constructor prevents any instance.
 */
package io.gallero.sdk.pdf;

public final class PdfResourceIds {
    private PdfResourceIds() { }
}

/*
 * Has no members; the private constructor keeps instances from being created.
 */
package io.gallero.sdk.ocr;

public final class OcrResourceIds {
    private OcrResourceIds() { }
}

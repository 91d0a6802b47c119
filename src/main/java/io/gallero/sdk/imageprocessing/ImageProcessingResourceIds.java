/*
 * Declares no members; its private constructor forbids creating instances.
 */
package io.gallero.sdk.imageprocessing;

public final class ImageProcessingResourceIds {
    private ImageProcessingResourceIds() { }
}

/*
 * Keeps the older name SdkPdfImagesExtractor pointing at DefaultPdfImagesExtractor.
 */
package io.gallero.sdk.pdf

typealias SdkPdfImagesExtractor = DefaultPdfImagesExtractor

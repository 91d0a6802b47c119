/*
 * Makes SerializableOcrResult another name for OcrResult, so both resolve to one type.
 */
package io.gallero.sdk.ocr

typealias SerializableOcrResult = OcrResult

/*
 * Converts a native OCR page into flat paragraph, line and word lists, each entry keeping its
 * text, confidence and bounding box. The page text is copied as it is, and the hierarchy is
 * dropped, so entries are linked only by their order.
 */
package io.gallero.sdk_wrapper.document.operations.ocr

import androidx.annotation.Keep
import io.gallero.sdk.ocr.model.Page

@Keep
data class SBDWrapperOcrPage(
    val text: String,
    val paragraphs: MutableList<SBDWrapperOcrResultBlock> = mutableListOf(),
    val lines: MutableList<SBDWrapperOcrResultBlock> = mutableListOf(),
    val words: MutableList<SBDWrapperOcrResultBlock> = mutableListOf()
) {
    companion object {

        internal fun fromNativeOcrPage(nativeResult: Page): SBDWrapperOcrPage {
            // Starts with empty lists, which the nested loops below fill by appending.
            val wrapperOcrPage = SBDWrapperOcrPage(nativeResult.text)

            nativeResult.blocks.forEach { nativeParagraph ->

                nativeParagraph.lines.forEach { nativeLine ->
                    val words = mutableListOf<SBDWrapperOcrResultBlock>()
                    nativeLine.words.forEach { nativeWord ->
                        words.add(SBDWrapperOcrResultBlock(
                            nativeWord.text,
                            nativeWord.confidence,
                            SBDWrapperOcrBoundingBox.fromRoi(nativeWord.roi))
                        )
                    }
                    // Words from every line are appended to one shared list. Two paragraphs of
                    // three lines with four words each give 24 words and 6 lines.
                    wrapperOcrPage.words.addAll(words)
                    wrapperOcrPage.lines.add(SBDWrapperOcrResultBlock(
                        nativeLine.text,
                        nativeLine.confidence,
                        SBDWrapperOcrBoundingBox.fromRoi(nativeLine.roi))
                    )
                }
                // A paragraph is added only after all its lines, but the paragraph and line lists
                // are separate, so each stays in source order.
                wrapperOcrPage.paragraphs.add(SBDWrapperOcrResultBlock(
                    nativeParagraph.text,
                    nativeParagraph.confidence,
                    SBDWrapperOcrBoundingBox.fromRoi(nativeParagraph.roi))
                )
            }

            return wrapperOcrPage
        }
    }
}

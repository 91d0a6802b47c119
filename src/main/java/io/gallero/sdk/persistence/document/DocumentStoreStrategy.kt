/*
 * Manages the "snapping_documents" tree, where each document id gets a directory holding the
 * document file, its page images and a "thumbnail" file. The root lies under the custom SDK path
 * when one is given, else under the app's "gallero-sdk" directory, and is resolved again on every
 * access. getUniqueName scans documentsFiles to find a free name, which renameDocument and
 * migrateDocuments use before moving files. Unlike DocumentStorageBase, nothing here takes a lock.
 */
package io.gallero.sdk.persistence.document

import android.annotation.SuppressLint
import android.content.Context

import io.gallero.sdk.entity.Document
import io.gallero.sdk.util.FileUtils
import io.gallero.sdk.util.pathWithoutExtension
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

import java.io.File
import java.io.IOException
import java.util.ArrayList

internal class DocumentStoreStrategy(private val context: Context, private val customSdkFilesPath: String?) {

    private val logger: Logger = LoggerProvider.getLogger()

    @Throws(IOException::class)
    fun ensureDocumentDirectory(docId: String?) {
        val docDir = getDocumentDir(docId)
        if (!docDir.exists()) {
            if (!docDir.mkdirs()) throw IOException("Unable to create document dir")
        }
    }

    fun getDocumentDir(docId: String?) = FileUtils.getFilesDirOrShowError(documentsDir.path, docId)

    fun getDocumentFile(docId: String, name: String) = getDocumentDir(docId).resolve(name)

    val documentsDir: File
        get() = if (customSdkFilesPath == null || customSdkFilesPath.isEmpty()) {
            FileUtils.getFilesDirOrShowError(FileUtils.getAppFilesDirOrShowError(context, "gallero-sdk").path, "snapping_documents")
        } else {
            FileUtils.getFilesDirOrShowError(customSdkFilesPath, "snapping_documents")
        }

    val documentsFiles: List<File>
        get() {
            val result = ArrayList<File>()
            val documentDirectories = documentsDir.listFiles()
            for (dir in documentDirectories) {
                // Only page images and PDF files count as document files
                val documents = dir.listFiles { _, name -> name.endsWith(".jpg") || name.endsWith(".pdf") }
                result.addAll(documents)
            }
            return result
        }

    fun renameDocument(docId: String, oldName: String, newName: String): Boolean {
        // The target name goes through getUniqueName first, so when "Scan" is already taken the
        // file becomes "Scan (1).pdf"; the result is renameTo's success flag.
        val newFile = getDocumentFile(docId, getUniqueName(newName))
        return getDocumentFile(docId, oldName).renameTo(newFile)
    }

    fun eraseDocument(docId: String, docName: String) {
        try {
            getDocumentFile(docId, docName).delete()
            // Deletes the named file first, then the whole document directory, thumbnail included.
            getDocumentDir(docId).deleteRecursively()
        } catch (e: IOException) {
            logger.logException(e)
        }
    }

    fun eraseDocumentThumbnail(docId: String) {
        try {
            getThumbnailFile(docId).delete()
        } catch (e: IOException) {
            logger.logException(e)
        }
    }

    fun migrateDocuments(newPath: String?, documents: List<Document>) {
        for (document in documents) {
            val docId = document.id
            var docName = document.name
            try {
                // Without newPath the target is the document's own directory, so the final rename
                // leaves the file in place; with newPath every document moves into that single
                // flat directory.
                val docDir = if (newPath == null || newPath.isEmpty()) {
                    getDocumentDir(docId)
                } else {
                    File(newPath)
                }
                // On a name clash in the target, the source file is first renamed to a unique
                // "name (1).ext" form inside its own directory.
                if (newPath != null && newPath.isNotEmpty() && docDir.resolve(docName).exists()) {
                    val docFile = File(docName)
                    val newName = getUniqueName(docFile.nameWithoutExtension + " (1)." + docFile.extension)
                    renameDocument(docId, docName, newName)
                    docName = newName
                }
                docDir.mkdirs()
                getDocumentFile(docId, docName).renameTo(docDir.resolve(docName))
            } catch (e: IOException) {
                logger.logException(e)
            }
        }
    }

    /**
     * True only for an existing directory with at least one entry; null, a missing path, or a
     * plain file (whose listFiles gives null) all return false.
     */
    fun ensureDocumentDir(docDir: File?): Boolean {
        return if (docDir != null && docDir.exists()) {
            val childFiles = docDir.listFiles()
            childFiles != null && childFiles.isNotEmpty()
        } else {
            false
        }
    }

    @SuppressLint("DefaultLocale")
    fun getPageImagePath(pagePosition: Int, document: Document): String {
        val docFile = getDocumentFile(document.id, document.name)
        val path = docFile.pathWithoutExtension()
        val ext = ".jpg"
        // For document "Scan.pdf" at position 2 this gives the document file's path as returned by
        // pathWithoutExtension followed by "(2).jpg", with no space before the bracket.
        return String.format("%s(%d)%s", path, pagePosition, ext)
    }

    fun getThumbnailFile(docId: String): File {
        return documentsDir.resolve(docId).resolve("thumbnail")
    }

    /**
     * Loops until no stored .jpg or .pdf file has the same name without extension, bumping a "(n)"
     * counter each pass. With "Scan.pdf" and "Scan (1).pdf" stored, the input "Scan.pdf" finds a
     * clash, then tries "Scan (1).pdf", which clashes again, then tries "Scan (2).pdf" and returns
     * it. Extensions are ignored in the comparison, so "Scan.jpg" also blocks "Scan.pdf".
     */
    fun getUniqueName(newName: String): String {
        var base = newName
        var ext = ""
        while (true) {
            val file = File(base)
            val extension = file.extension
            ext = if (extension.isEmpty()) "" else ".$extension"
            val nameWithoutExt = file.nameWithoutExtension
            var count = 0
            var basename = nameWithoutExt

            var op = nameWithoutExt.indexOf("(")
            val cl = nameWithoutExt.indexOf(")")
            // Only the first "(" and first ")" are used; non-numeric text between them keeps count
            // 0 and the full name as basename, so "a (x)" becomes "a (x) (1)".
            if (op >= 0 && cl >= 0 && cl > op) {
                try {
                    count = nameWithoutExt.substring(op + 1, cl).toInt()
                    // take(op) keeps the text before "(", and a single space just before it is
                    // dropped when present.
                    basename = nameWithoutExt.take(op).removeSuffix(" ")
                } catch (e: NumberFormatException) {
                    count = 0
                }

            }

            var found = false
            try {
                val files = documentsFiles
                for (it in files.iterator()) {
                    if (it.nameWithoutExtension == nameWithoutExt) {
                        found = true
                        break
                    }
                }
            } catch (e: IOException) {
                logger.logException(e)
            }

            if (found) {
                base = "$basename (${count+1})$ext"
            } else {
                // file.name drops any directory part of the input.
                return file.name
            }
        }
    }

    companion object
}

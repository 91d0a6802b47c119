/*
 * Finds SDK working directories and creates them when missing. The base can be the app's internal
 * files dir, its external files dir, shared external storage or a given parent path. Every getter
 * throws FileAccessException when the base is unavailable, or when a missing subdirectory cannot
 * be created. It also has a non-throwing existence check and a file name screen.
 */
package io.gallero.sdk.util

import android.content.Context
import android.os.Environment

import io.gallero.sdk.exceptions.files.FileAccessException

import java.io.File
import java.util.regex.Pattern

object FileUtils {

    const val GALLERO_SDK_FILES_DIR = "gallero-sdk"

    private const val FILE_NAME_EXCEPTIONS_REGULAR_EXPRESSION = "[\\\\|?*<\\\">+\\[\\]/':]"

    private const val MAX_FILE_NAME_LENGTH = 250

    private val FILE_NAME_ANTIPATTERN = Pattern.compile(FILE_NAME_EXCEPTIONS_REGULAR_EXPRESSION,
            Pattern.CASE_INSENSITIVE)

    /**
     * Ensures that given `directoryPath` exists on the disk. If not attempts to create it.
     * Returns `true` if `directoryPath` exists, otherwise returns `false`.
     *
     * @param directoryPath path to directory.
     * @return `true` if `directoryPath` exists, otherwise returns `false`.
     */
    @JvmStatic
    fun ensureDirExists(directoryPath: String?): Boolean {
        // Null or empty paths return false before any File is built.
        if (directoryPath.isNullOrEmpty()) return false
        val dir = File(directoryPath)
        // An existing path returns true at once; otherwise the result of mkdirs decides.
        return dir.exists() || dir.mkdirs()
    }

    /**
     * Declared as returning File so it fits branches that must yield a File, though it always
     * throws.
     */
    private fun fail(): File {
        throw FileAccessException("can't get external directory")
    }

    @JvmStatic
    fun getAppFilesDirOrShowError(context: Context, directoryName: String?): File {
        val filesDir = try {
            // might cause npe
            context.filesDir
        } catch (e: NullPointerException) {
            // A null pointer from reading filesDir becomes null, so it takes the same failure path
            // as a missing directory.
            null
        }

        return if (filesDir == null) {
            fail()
        } else {
            val file = File(filesDir, directoryName)

            // An existing subdirectory is returned as is; only a missing one that mkdirs cannot
            // create throws.
            if (!file.exists() && !file.mkdirs()) fail()
            else file
        }
    }

    @JvmStatic
    fun getExternalFilesDirOrShowError(context: Context, directoryName: String?): File {
        val filesDir = try {
            // might cause npe
            context.getExternalFilesDir(null)
        } catch (e: NullPointerException) {
            null
        }

        return if (filesDir == null) {
            fail()
        } else {
            val file = File(filesDir, directoryName)

            if (!file.exists() && !file.mkdirs()) fail()
            else file
        }
    }

    @JvmStatic
    fun getExternalStorageDirOrShowError(directoryName: String?): File {
        val externalStorageDir = Environment.getExternalStorageDirectory()

        return if (externalStorageDir == null) {
            fail()
        } else {
            val file = File(externalStorageDir, directoryName)

            if (!file.exists() && !file.mkdirs()) fail()
            else file
        }
    }

    @JvmStatic
    fun getFilesDirOrShowError(parentDirPath: String?, directoryName: String?): File {
        // Unlike the other getters there is no base-directory check; only a failed mkdirs of a
        // missing path throws.
        val file = File(File(parentDirPath), directoryName)

        return if (!file.exists() && !file.mkdirs()) fail()
        else file
    }

    @JvmStatic
    fun isFileNameSafe(name: CharSequence): Boolean {
        // A name passes only if it is not blank, has at most MAX_FILE_NAME_LENGTH characters and
        // contains none of the excluded characters; for example "scan:1" fails on the colon.
        return !name.isBlank() && name.length <= MAX_FILE_NAME_LENGTH && !FILE_NAME_ANTIPATTERN.matcher(name).find()
    }

}

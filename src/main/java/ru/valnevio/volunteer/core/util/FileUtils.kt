package ru.valnevio.volunteer.core.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

object FileUtils {

    /**
     * The file behind uri: a file uri's own file, or a content uri's data copied into the cache
     * directory under its display name. Null when the uri gives no data.
     */
    @JvmStatic
    fun getFile(context: Context, uri: Uri): File? {
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path?.let { File(it) }
        val input = context.contentResolver.openInputStream(uri) ?: return null
        val file = File(context.cacheDir, displayName(context, uri) ?: uri.lastPathSegment ?: "upload")
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        return file
    }

    private fun displayName(context: Context, uri: Uri): String? =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        }
}

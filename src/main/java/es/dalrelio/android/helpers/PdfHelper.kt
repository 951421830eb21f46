/*
 * Writes PDF bytes to a temporary file in the app cache and asks the system to open it through a
 * chooser. It returns the IOException when the file cannot be created or written, and null
 * otherwise.
 */
package es.dalrelio.android.helpers

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

import androidx.core.content.FileProvider

import es.dalrelio.android.R

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class PdfHelper(private val context: Context) {

    fun readPDF(data: ByteArray?, fileName: String?): Throwable? {
        return try {
            // A new, uniquely named temp file is made on each call; nothing here deletes it.
            val file = File.createTempFile("prefix", ".pdf", context.cacheDir)
            val fo = FileOutputStream(file)
            fo.use { fo.write(data) }
            val pdfOpenIntent = Intent(Intent.ACTION_VIEW).apply {
                // getUriForFile needs a FileProvider registered with the package name as its
                // authority that covers the cache directory.
                setDataAndType(
                    FileProvider.getUriForFile(
                        context,
                        context.packageName,
                        file
                    ), "application/pdf"
                )
                // Grants the chosen viewer read access to the content URI.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            }
            try {
                // NEW_TASK is added because the stored context may not be an Activity.
                context.startActivity(Intent.createChooser(pdfOpenIntent, "Open File").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                null
            } catch (e: ActivityNotFoundException) {
                context.getString(R.string.app_pdf_not_found)
                null
            }
        } catch (e: IOException) {
            e
        }
    }

}

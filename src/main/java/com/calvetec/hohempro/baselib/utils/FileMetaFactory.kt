/*
 * One object acts as both a ViewModelProvider factory and an ExoPlayer metadata decoder factory,
 * next to static file helpers. createDecoder picks a decoder by sample MIME type for the same five
 * types that supportsFormat accepts, so checking supportsFormat first avoids the exception.
 * getInstance builds one shared instance lazily, with double-checked locking on the class.
 * copyFile and copyAssetToFile stream bytes in 1024-byte chunks and print I/O errors instead of
 * throwing them. deleteFile reports whether a regular file was removed.
 */
package com.calvetec.hohempro.baselib.utils

import android.content.Context
import androidx.fragment.app.RetainedStateViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.metadata.MetadataDecoder
import com.google.android.exoplayer2.metadata.MetadataDecoderFactory
import com.google.android.exoplayer2.metadata.dvbsi.AppInfoTableDecoder
import decoder.EventMessageDecoder
import com.google.android.exoplayer2.metadata.icy.IcyDecoder
import com.google.android.exoplayer2.metadata.id3.Id3Decoder
import com.google.android.exoplayer2.metadata.scte35.SpliceInfoDecoder
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class FileMetaFactory : ViewModelProvider.Factory, MetadataDecoderFactory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // The extras are ignored; the call goes to the one-argument create.
        return create(modelClass)

    }

    /**
     * modelClass is not consulted; every call returns a new RetainedStateViewModel(true) behind an unchecked cast.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RetainedStateViewModel(true) as T
    }
    override fun createDecoder(format: Format): MetadataDecoder {

        // Example: a format whose sampleMimeType is "application/x-icy" gets an IcyDecoder.
        // "video/avc" or a null type falls to else and throws IllegalArgumentException, with the
        // type, or "null", at the end of the message.
        return when (format.sampleMimeType) {
            "application/id3" -> Id3Decoder(null)
            "application/x-emsg" -> EventMessageDecoder()
            "application/x-scte35" -> SpliceInfoDecoder()
            "application/x-icy" -> IcyDecoder()
            "application/vnd.dvb.ait" -> AppInfoTableDecoder()
            else -> throw IllegalArgumentException("Attempted to create decoder for unsupported MIME type: " + format.sampleMimeType)
        }
    }
    /**
     * A null sampleMimeType matches none of the five strings, so the result is false.
     */
    override fun supportsFormat(format: Format): Boolean {
        var mimeType = format.sampleMimeType
        return "application/id3" == mimeType
                || "application/x-emsg" == mimeType
                || "application/x-scte35" == mimeType
                || "application/x-icy" == mimeType
                || "application/vnd.dvb.ait" == mimeType
    }

    companion object {
        /**
         * Volatile, so the unlocked read in getInstance sees an instance only after it is fully
         * built.
         */
        @JvmField
        @Volatile
        var instance: FileMetaFactory? = null

        @JvmStatic
        fun getInstance(): FileMetaFactory? {
            // The outer check skips locking once the instance exists; the inner check stops two
            // threads that both saw null from each building one.
            if (instance == null) {
                synchronized(FileMetaFactory::class.java) {
                    if (instance == null) {
                        instance = FileMetaFactory()
                    }
                }
            }
            return instance
        }

        /**
         * An existing destination is deleted and created again empty, so the copy replaces it
         * rather than appending.
         */
        @JvmStatic
        fun copyFile(srcPath: String, desPath: String) {
            try {
                val file = File(desPath)
                if (file.exists()) {
                    file.delete()
                }
                // This runs before the source is opened, so a source that cannot be read leaves an
                // empty destination file behind.
                file.createNewFile()
                FileInputStream(srcPath).use { fis ->
                    FileOutputStream(desPath).use { fos ->
                        val buf = ByteArray(1024)
                        var readlen: Int
                        // read returns -1 at the end of the stream. Each pass writes only readlen
                        // bytes, so a short last read of 300 out of 1024 copies just 300.
                        while (-1 != fis.read(buf).also { readlen = it }) {
                            fos.write(buf, 0, readlen)
                        }
                        fos.flush()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * A null assetName or filePath throws NullPointerException at the !!, which the
         * IOException catch does not handle.
         */
        @JvmStatic
        fun copyAssetToFile(context: Context, assetName: String?, filePath: String?) {
            try {
                context.assets.open(assetName!!).use { `is`: InputStream ->
                    val file = File(filePath!!)
                    file.createNewFile()
                    FileOutputStream(file).use { fos ->
                        val buffer = ByteArray(1024)
                        var byteCount = 0
                        while (`is`.read(buffer).also { byteCount = it } != -1) {
                            fos.write(buffer, 0, byteCount)
                        }
                        fos.flush()
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun deleteFile(destPath: String): Boolean {
            try {
                val dest = File(destPath)
                // Directories and missing paths return false, and so does a delete that fails.
                if (dest.isFile && dest.exists()) {
                    val isDeleted = dest.delete()
                    return isDeleted
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return false
        }
    }


}

/*
 * Downloads a URL into a file on an AsyncTask background thread, copying it in buffer-sized chunks
 * and publishing progress after each one. The chained setters must run before execute, since
 * doInBackground reads the target file and the expected MD5, and the UI-thread callbacks read the
 * handlers. doInBackground returns either the File or the Throwable it caught. A failed MD5 check
 * swaps the File for FileCorruptedException, and onPostExecute sends a File to onComplete, drops
 * cancellations and passes other errors to onError.
 */
package com.belvofen.webtv.client.repository.util

import android.os.AsyncTask

import com.google.firebase.perf.network.FirebasePerfUrlConnection

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CancellationException

class FileDownloadTask(
    private val url: String
) : AsyncTask<Unit, FileDownloadTask.DownloadInfo, Any>() {

    data class DownloadInfo(val totalBytes: Long, val downloadedBytes: Long) {
        /**
         * For example, 1024 of 4096 bytes gives 0.25; an unknown total keeps the value at 0.0.
         */
        val progress = if (downloadedBytes > 0 && totalBytes > 0) 1.0 * downloadedBytes / totalBytes else 0.0
    }

    class FileCorruptedException : IOException()

    private var filePath = ""
    private var fileName = ""
    private var bufferSize = 4096
    private var desiredMd5: String? = null
    private var onProgress: (DownloadInfo) -> Unit = {}
    private var onComplete: (File) -> Unit = {}
    private var onError: (Throwable) -> Unit = {}

    fun checkMd5(md5: String): FileDownloadTask {
        this.desiredMd5 = md5
        return this
    }

    fun onProgress(onProgress: (DownloadInfo) -> Unit): FileDownloadTask {
        this.onProgress = onProgress
        return this
    }

    fun onComplete(onComplete: (File) -> Unit): FileDownloadTask {
        this.onComplete = onComplete
        return this
    }

    fun onError(onError: (Throwable) -> Unit): FileDownloadTask {
        this.onError = onError
        return this
    }

    fun saveAs(directory: File, name: String): FileDownloadTask {
        this.filePath = directory.absolutePath
        this.fileName = name
        return this
    }

    override fun onProgressUpdate(vararg values: DownloadInfo) {
        values.firstOrNull()?.let(onProgress)
    }

    override fun doInBackground(vararg params: Unit): Any {
        var input: InputStream? = null
        var output: OutputStream? = null
        var connection: HttpURLConnection? = null

        // Any failure, including the non-200 ApiException and cancellation, becomes the returned
        // value rather than propagating, so onPostExecute can tell the cases apart by type.
        val result = try {
            val file = File(filePath, fileName)
            connection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
            connection.connect()

            val responseCode = connection.responseCode
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw ApiException(connection.responseMessage, responseCode)
            }

            // This is -1 when the server sends no length, which leaves DownloadInfo.progress at
            // 0.0.
            val total = connection.contentLength.toLong()
            var downloadedBytes = 0L

            val inputStream = connection.inputStream
            input = inputStream
            val outputStream = FileOutputStream(file)
            output = outputStream

            var length: Int
            val buffer = ByteArray(bufferSize)
            while (inputStream.read(buffer).also { length = it } != -1) {
                // Checked between reads so that a cancel stops the copy partway through the
                // stream.
                if (isCancelled) {
                    throw CancellationException()
                }

                downloadedBytes += length
                outputStream.write(buffer, 0, length)

                publishProgress(DownloadInfo(total, downloadedBytes))
            }

            file
        } catch (oops: Throwable) {
            oops
        } finally {
            // The streams and the connection are closed whether the copy succeeded or failed.
            input?.close()
            output?.close()
            connection?.disconnect()
        }

        //Check MD5
        if (result is File && desiredMd5 != null) {
            // Both sides are lowercased, so hex digests match regardless of case.
            val md5 = result.getMd5().toLowerCase()
            val desired = desiredMd5?.toLowerCase()

            if (md5 != desired) {
                return FileCorruptedException()
            }
        }

        return result
    }

    override fun onPostExecute(result: Any?) {
        //1) Success
        if (result is File) {
            onComplete(result)
            return
        }

        //2) Error/Cancellation
        if (result is CancellationException) {
            //IGNORE Exception if its cancellation
            return
        }

        if (result is Throwable) {
            onError(result)
            return
        }
    }
}

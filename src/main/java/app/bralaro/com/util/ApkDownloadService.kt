package app.bralaro.com.util

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Downloads an update package in the background. Progress (0-100) goes to
 * event_apk_download_progress; the file's path, or null on failure, to event_apk_download_result.
 */
class ApkDownloadService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val url = intent?.getStringExtra(EXTRA_URL).orEmpty()
        Thread {
            val path = try {
                download(url)
            } catch (e: Exception) {
                Logger.logError("ApkDownloadService download failed: ${e.message}")
                null
            }
            LiveDataRegistry.getLiveData<String?>(EVENT_RESULT).postValue(path)
            stopSelf(startId)
        }.start()
        return START_NOT_STICKY
    }

    private fun download(url: String): String? {
        val response = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()
        response.use {
            val body = it.body ?: return null
            if (!it.isSuccessful) return null
            val file = File(File(cacheDir, "update").apply { mkdirs() }, "update.apk")
            val total = body.contentLength()
            var read = 0L
            var lastPercent = -1
            body.byteStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        read += n
                        val percent = if (total > 0) (read * 100 / total).toInt() else 0
                        if (percent != lastPercent) {
                            lastPercent = percent
                            LiveDataRegistry.getLiveData<Int>(EVENT_PROGRESS).postValue(percent)
                        }
                    }
                }
            }
            LiveDataRegistry.getLiveData<Int>(EVENT_PROGRESS).postValue(100)
            return file.absolutePath
        }
    }

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_TITLE = "title"
        const val EVENT_PROGRESS = "event_apk_download_progress"
        const val EVENT_RESULT = "event_apk_download_result"

        fun start(context: Context, url: String, title: String) {
            context.startService(
                Intent(context, ApkDownloadService::class.java).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title)
            )
        }
    }
}

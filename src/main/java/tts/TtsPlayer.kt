/*
 * Turns text into speech by cleaning and splitting it, sending each segment as a JSON request to
 * an HTTP TTS endpoint, saving the base64 audio reply as an MP3 in a cache folder, and playing the
 * files in order with MediaPlayer. All network work and playback chaining run on one
 * HandlerThread: speak posts loadChunks, playChunk posts a prefetch of the next segment, and each
 * completion callback posts the step to the following one. A volatile generation number, bumped by
 * reset, is captured by every posted task and callback, so work started for an earlier request
 * drops out instead of being interrupted. Errors reach the listener only for the current
 * generation.
 */
package tts

import android.app.Application
import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.HandlerThread
import android.util.Base64
import android.util.Log
import app.auth2.AsrTokens
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Wrapper around Volcano Engine TTS that:
 * 1. Splits text into segments with [TextSplitter].
 * 2. Synthesizes each segment to an MP3 file in the cache directory and plays the segments
 *    one after another with [MediaPlayer], prefetching the next segment while the current one plays.
 *
 * Call [stop] before switching content and [release] when the player is no longer needed.
 */
class TtsPlayer(
    context: Context,
    application: Application,
    private val uid: String,
    private val listener: PlaybackController.Listener,
) : PlaybackController {

    companion object {
        private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
        /** Segment sizes passed to [TextSplitter.split]. */
        private val CHUNK_SIZES = intArrayOf(120, 300, 600, 900)
    }

    private val appContext: Context = context.applicationContext
    /**
     * Created at construction; clearCache deletes every file here, so the folder should hold only
     * this player's segment files.
     */
    private val cacheDir: File = File(appContext.cacheDir, "volc_tts").apply { mkdirs() }

    /**
     * Calls run synchronously on the worker, so a stalled read blocks every queued task until the
     * 30 s timeout fails it.
     */
    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * One thread serializes synthesis, prefetch and completion steps, which is why textChunks and
     * chunkFiles are used without locks.
     */
    private val workerThread = HandlerThread("volc-tts-worker").apply { start() }
    private val handler = Handler(workerThread.looper)

    private var mediaPlayer: MediaPlayer? = null

    /** Set by [initialize], cleared by [release]; reported by [isPlaying]. */
    @Volatile
    private var active = false

    /** Generation counter; increments on every [speak] / [reset] to discard stale callbacks. */
    @Volatile
    private var generation = 0

    // Worker-thread-only state
    private var textChunks: List<String> = emptyList()
    /**
     * Slot i holds the MP3 for textChunks[i] once synthesized and stays null until then; playChunk
     * treats null as not ready.
     */
    private var chunkFiles: Array<File?> = emptyArray()

    /** Clears cached audio and marks the controller active. */
    override fun initialize(): Boolean {
        // Posted rather than run inline so the deletion is ordered with the worker's other file
        // work.
        handler.post { clearCache() }
        active = true
        return true
    }

    /**
     * Reports the active flag, not audible output: it stays true from initialize until release,
     * even while stopped or paused.
     */
    override fun isPlaying() = active

    /**
     * Split [text] into segments and start streaming playback.
     */
    override fun speak(text: String) {
        if (text.isEmpty()) {
            listener.onError("内容为空")
            return
        }
        // Cleaning can strip everything, so emptiness is checked again on the result.
        val cleaned = TextSplitter.cleanText(text)
        if (cleaned.isEmpty()) {
            listener.onError("内容为空")
            return
        }

        val chunks = TextSplitter.split(cleaned, CHUNK_SIZES)
        Log.i("TtsPlayer", "speak: len=${text.length}, bytes=${TextSplitter.byteLength(cleaned)}, chunks=${chunks.size}, voice=zh_female_jitangmeimei_mars_bigtts")

        // reset stops audio and queues a cache clear; because the queue is FIFO, old files are
        // deleted before loadChunks writes new ones.
        reset()

        // Captured after both increments, so every task of an earlier request sees a mismatch.
        generation++
        val localGen = generation

        handler.post { loadChunks(localGen, chunks) }
    }

    private fun loadChunks(localGen: Int, chunks: List<String>) {
        if (localGen != generation) return
        textChunks = chunks
        // A fresh all-null array, one slot per segment.
        chunkFiles = arrayOfNulls(chunks.size)

        // First chunk: synthesize, then play.
        if (!synthesizeChunk(localGen, 0)) return
        // Only segment 0 is synthesized before playback; later segments come from prefetch or the
        // completion step.
        playChunk(localGen, 0)
    }

    /**
     * Synthesize [index]-th text chunk and save to cache dir (MP3).
     * Runs on HandlerThread. Skips if already cached.
     */
    private fun synthesizeChunk(localGen: Int, index: Int): Boolean {
        // An index past the end, such as a prefetch after the last segment, returns false without
        // reporting an error.
        if (localGen != generation || index >= textChunks.size) return false
        // A segment already written by prefetch counts as done, so asking twice for the same index
        // costs no second request.
        if (chunkFiles.getOrNull(index)?.exists() == true) return true

        val text = textChunks[index]

        val request = try {
            val json = JSONObject().apply {
                put("app", JSONObject().apply {
                    put("appid", "YOUR_APP_ID")
                    put("token", AsrTokens.token)
                    put("cluster", "volcano_tts")
                })
                put("user", JSONObject().apply {
                    // A blank uid is replaced by a fixed default.
                    put("uid", uid.ifBlank { "bralaro_user" })
                })
                put("audio", JSONObject().apply {
                    put("voice_type", "zh_female_jitangmeimei_mars_bigtts")
                    put("encoding", "mp3")
                    put("speed_ratio", 1.0)
                })
                put("request", JSONObject().apply {
                    put("reqid", UUID.randomUUID().toString())
                    put("text", text)
                    put("operation", "query")
                })
            }
            val body = json.toString().toRequestBody(JSON_MEDIA_TYPE)
            Request.Builder()
                .url("https://openspeech.bytedance.com/api/v1/tts")
                .addHeader("Authorization", AsrTokens.authHeader)
                .post(body)
                .build()
        } catch (t: Throwable) {
            reportError(localGen, t.message ?: "网络异常")
            return false
        }

        return try {
            // use closes the response even on the early returns below.
            httpClient.newCall(request).execute().use { resp ->
                val respBody = resp.body?.string().orEmpty()
                if (!resp.isSuccessful) {
                    Log.e("TtsPlayer", "合成失败: HTTP ${resp.code}, body=${respBody.take(200)}")
                    reportError(localGen, "合成失败(HTTP ${resp.code})")
                    return false
                }
                val json = JSONObject(respBody)
                val code = json.optInt("code", -1)
                // Any code other than 3000, including the -1 default when the field is missing, is
                // treated as a failure.
                if (code != 3000) {
                    Log.e("TtsPlayer", "合成失败: code=$code, msg=${json.optString("message")}")
                    reportError(localGen, "合成失败($code)")
                    return false
                }
                val audioBase64 = json.optString("data")
                if (audioBase64.isEmpty()) {
                    reportError(localGen, "合成返回空音频")
                    return false
                }
                // Names carry generation and index, e.g. generation 4, segment 2 gives
                // tts_4_2.mp3, so files of different requests never share a name.
                val output = File(cacheDir, "tts_${localGen}_$index.mp3")
                output.writeBytes(Base64.decode(audioBase64, Base64.DEFAULT))
                // Checked again after the blocking download: if stop or speak ran meanwhile, the
                // file is deleted and the result discarded.
                if (localGen != generation) {
                    output.delete()
                    return false
                }
                chunkFiles[index] = output
                Log.d("TtsPlayer", "分段[${index + 1}/${textChunks.size}] 合成完成, ${output.length()} bytes")
                true
            }
        } catch (t: Throwable) {
            // JSON parsing, base64 decoding and file writing failures all end up here.
            reportError(localGen, t.message ?: "网络异常")
            false
        }
    }

    /** Play [index]-th segment and prefetch the next one. Auto-continues to next segment on completion. */
    private fun playChunk(localGen: Int, index: Int) {
        if (localGen != generation) return

        // getOrNull also treats an index beyond the array as not ready.
        val file = chunkFiles.getOrNull(index)
        if (file == null) {
            reportError(localGen, "音频未就绪")
            return
        }

        var created: MediaPlayer? = null
        try {
            // Frees the previous segment's player first, so at most one player is held at a time.
            releasePlayer()
            val player = MediaPlayer().also { created = it }.apply {
                setDataSource(file.absolutePath)
                setOnCompletionListener { mp ->
                    if (localGen != generation) return@setOnCompletionListener
                    handler.post {
                        if (localGen != generation) return@post
                        // Delete this segment's file once it has been played.
                        chunkFiles.getOrNull(index)?.delete()

                        val nextIndex = index + 1
                        if (nextIndex >= textChunks.size) {
                            Log.i("TtsPlayer", "朗读结束（共 ${textChunks.size} 段）")
                            listener.onComplete()
                            return@post
                        }
                        // Synthesize the next segment now if it has not been prefetched yet
                        if (chunkFiles[nextIndex] == null) {
                            if (!synthesizeChunk(localGen, nextIndex)) return@post
                        }
                        playChunk(localGen, nextIndex)
                    }
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                setOnErrorListener { _, what, extra ->
                    Log.e("TtsPlayer", "MediaPlayer error what=$what extra=$extra")
                    reportError(localGen, "播放失败($what)")
                    true
                }
                // Synchronous prepare of a local file, done on the worker thread.
                prepare()
            }
            // Shares the lock with reset, so the generation check and the store are atomic: a
            // player built for a stale generation is released here rather than kept where reset
            // cannot reach it.
            synchronized(this) {
                if (localGen != generation) {
                    player.release()
                    return
                }
                mediaPlayer = player
                player.start()
            }

            val playingIndex = index + 1
            Log.i("TtsPlayer", "播放分段[$playingIndex/${textChunks.size}]")

            // onStart fires once per request, only for the first segment.
            if (index == 0) {
                listener.onStart()
            }

            // Prefetch next segment while current plays (reduces gap between segments)
            schedulePrefetch(localGen, index + 1)
        } catch (t: Throwable) {
            // Releases a player that failed before being stored; one already stored is left to
            // releasePlayer.
            created?.let { if (it !== mediaPlayer) it.release() }
            reportError(localGen, t.message ?: "播放异常")
        }
    }

    /** Prefetch synthesis of the n-th segment in background (if not already cached). */
    private fun schedulePrefetch(localGen: Int, nextIndex: Int) {
        if (nextIndex >= textChunks.size) return
        handler.post { synthesizeChunk(localGen, nextIndex) }
    }

    private fun reportError(localGen: Int, message: String) {
        if (localGen != generation) return
        listener.onError(message)
    }

    override fun resume() {
        try {
            mediaPlayer?.let { if (!it.isPlaying) it.start() }
        } catch (_: Throwable) {
        }
    }

    override fun pause() {
        try {
            mediaPlayer?.let { if (it.isPlaying) it.pause() }
        } catch (_: Throwable) {
        }
    }

    /**
     * Paused means not playing with a position past zero, so a player at position 0 reads as not
     * paused.
     */
    override fun isPaused(): Boolean = active && mediaPlayer?.let { !it.isPlaying && it.currentPosition > 0 } == true

    override fun stop() {
        reset()
    }

    override fun release() {
        reset()
        active = false
        // quitSafely still runs tasks already due, including the cache clear queued by reset.
        workerThread.quitSafely()
    }

    private fun reset() {
        synchronized(this) {
            // Increment and release happen under the lock playChunk uses before storing a new
            // player.
            generation++
            releasePlayer()
        }
        handler.post { clearCache() }
    }

    private fun releasePlayer() {
        val player = mediaPlayer ?: return
        mediaPlayer = null
        try {
            // Listeners are detached first so no callback from this player re-enters the chain
            // after release.
            player.setOnCompletionListener(null)
            player.setOnErrorListener(null)
            if (player.isPlaying) player.stop()
            player.release()
        } catch (_: Throwable) {
        }
    }

    private fun clearCache() {
        try {
            // listFiles returns null if the folder is missing, in which case nothing is deleted.
            cacheDir.listFiles()?.forEach { it.delete() }
        } catch (_: Throwable) {
        }
    }
}

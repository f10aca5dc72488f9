/*
 * Streams speech from the NUI SDK into an AudioTrack: speak cancels any earlier request, starts
 * one playback thread and asks the SDK to synthesize, and the SDK's data callback pushes PCM
 * chunks into audioQueue. The playback thread drains that queue into the track only while state is
 * PLAYING and calls onComplete once the queue is empty after the SDK reports completion. Callbacks
 * carry a generation from requestId and older generations are ignored; releaseAll ends the thread
 * and frees the track and SDK.
 */
package tts

import android.content.Context
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeStreamInputTtsCallback
import com.alibaba.idst.nui.NativeNui
import java.util.concurrent.LinkedBlockingQueue
import org.json.JSONObject

/**
 * 极简 TTS 流播引擎。
 *
 * 生命周期：
 *   speak(text) → onStart → playing → onComplete
 *
 * 行为：
 *   同一时刻只允许一个合成。
 */
internal class TtsStreamPlayer(
    context: Context,
    private val listener: Listener
) {
    // ====== 内部状态机 ======
    object State {
        const val IDLE      = 0  // 无合成, 无播放
        const val PLAYING   = 1  // 正在播放
        const val PAUSED    = 2  // 暂停（保留队列）
        const val DESTROYED = 3  // 引擎已销毁（不可恢复, 需重建实例）
    }

    @Volatile private var state = State.IDLE
    /**
     * Set from a started speak until completion, failure or reset; the playback thread emits
     * onComplete only while it is set, so a failed task gets no completion.
     */
    @Volatile private var synthesizing = false

    // ====== 阿里 TTS 核心 ======
    private var nativeNui: NativeNui? = null
    private var nativeReady = false
    /**
     * Incremented by every reset and every speak; each callback compares its captured value with
     * it.
     */
    @Volatile private var requestId = 0

    // ====== 音频，写入线程 ======
    private var audioTrack: AudioTrack? = null
    private val audioQueue = LinkedBlockingQueue<ByteArray>()
    @Volatile private var synthesisDone = false  // 合成完成后用于写入线程判定 onComplete
    private var playThread: Thread? = null

    interface Listener {
        fun onStart()
        fun onComplete()
        fun onError(message: String)
    }

    init {
        try {
            nativeNui = NativeNui(Constants.ModeType.MODE_STREAM_INPUT_TTS)
            nativeReady = true
            // 读取 SDK 版本（结果未使用）
            "NativeNui created, sdk version: ${runCatching { nativeNui?.GetVersion() }.getOrNull()}"
        } catch (error: Throwable) {
            nativeReady = false
        }
    }

    /**
     * 开始播放文本。
     *
     * 实际合成由阿里 SDK 内部控制，音频回调走 onStreamInputTtsDataCallback，
     * 写入线程从队列里取数据写入 AudioTrack。
     */
    fun speak(text: String, appKey: String, token: String, voice: String) {
        val nui = nativeNui ?: return listener.onError("阿里 TTS 不可用")
        if (!nativeReady) return listener.onError("阿里 TTS 不可用")
        if (text.isEmpty()) return listener.onError("内容为空")
        if (appKey.isEmpty() || token.isEmpty()) return listener.onError("缺少有效 token")

        // 清掉之前可能残留的数据
        resetState()

        try {
            ensureAudioTrack()
            // resetState has already advanced requestId; this second increment gives the new
            // request its own generation, captured as gen by its callback.
            requestId += 1
            val gen = requestId
            synthesisDone = false
            synthesizing = true

            // The thread starts before synthesis so it is waiting when data arrives; state stays
            // IDLE until SYNTHESIS_STARTED, so early chunks are queued but not written.
            startPlaybackThread()

            val ret = nui.asyncPlayStreamInputTts(
                createCallback(gen),
                buildConnectParams(appKey, token),
                buildVoiceJson(voice),
                text,
                "",
                Constants.LogLevel.toInt(Constants.LogLevel.LOG_LEVEL_NONE),
                false
            )
            // A non-zero return leaves the playback thread running idle and sends no onComplete.
            if (ret != 0) {
                synthesizing = false
                listener.onError("启动合成失败: $ret")
            }
        } catch (error: Throwable) {
            synthesizing = false
            listener.onError(error.message ?: "合成异常")
        }
    }

    /** 停止播放 + 取消合成 + 清空队列，保持实例可复用。 */
    fun stop() { resetState() }

    /** 暂停播放，队列保留。 */
    fun pausePlayback() {
        // Only a playing track pauses; the playback thread then stops polling, so queued chunks
        // wait for resumePlayback.
        if (state == State.PLAYING) {
            state = State.PAUSED
            try { audioTrack?.pause() } catch (_: Throwable) {}
        }
    }

    /** 恢复播放，从暂停位置继续。 */
    fun resumePlayback() {
        if (state == State.PAUSED) {
            try { audioTrack?.play() } catch (_: Throwable) {}
            state = State.PLAYING
        }
    }

    /** SDK 是否初始化成功。 */
    fun isNativeReady() = nativeReady

    /** 释放所有资源，实例不可复用。 */
    fun releaseAll() {
        resetState()
        // Set after resetState, which moves only a non-destroyed state to IDLE; the playback loop
        // exits on its next check and the interrupt cuts a sleep short.
        state = State.DESTROYED
        runCatching { playThread?.interrupt() }
        playThread = null
        runCatching { audioTrack?.stop(); audioTrack?.release() }
        audioTrack = null
        if (nativeReady) runCatching { nativeNui?.release() }
        nativeNui = null
    }

    // ====== 内部 ======

    private fun ensureAudioTrack() {
        if (audioTrack != null) return
        // 16 kHz mono 16-bit PCM, matching buildVoiceJson, is 32000 bytes per second; the buffer
        // is twice the platform minimum.
        val minBuf = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)
        audioTrack = AudioTrack(
            AudioManager.STREAM_MUSIC,
            SAMPLE_RATE,
            AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
            minBuf * 2,
            AudioTrack.MODE_STREAM
        )
    }

    private fun startPlaybackThread() {
        playThread?.takeIf { it.isAlive }?.let { return }
        playThread = Thread {
            while (true) {
                if (state == State.DESTROYED) break
                if (state != State.PLAYING) { sleepQuietly(20); continue }
                val buf = audioQueue.poll()
                if (buf == null) {
                    // 队列耗尽 + synthesisDone → 全部播完
                    if (synthesisDone && synthesizing) {
                        synthesizing = false
                        synthesisDone = false
                        listener.onComplete()
                        continue
                    }
                    sleepQuietly(10)
                    continue
                }
                // In stream mode write blocks until the track takes the data, which paces this
                // loop.
                runCatching { audioTrack?.write(buf, 0, buf.size) }
            }
        }.also { it.start() }
    }

    private fun sleepQuietly(ms: Long) {
        try { Thread.sleep(ms) } catch (_: InterruptedException) { Thread.currentThread().interrupt() }
    }

    private fun resetState() {
        // Advancing requestId first makes callbacks of the cancelled request drop out; flushing
        // the paused track discards audio already handed to it.
        requestId += 1
        synthesizing = false
        synthesisDone = false
        if (nativeReady) runCatching { nativeNui?.cancelStreamInputTts() }
        audioQueue.clear()
        // 未销毁时回到空闲状态
        if (state != State.DESTROYED) state = State.IDLE
        runCatching { audioTrack?.pause(); audioTrack?.flush() }
    }

    // ====== 阿里回调 ======

    private fun createCallback(gen: Int) = object : INativeStreamInputTtsCallback {
        override fun onStreamInputTtsEventCallback(
            event: INativeStreamInputTtsCallback.StreamInputTtsEvent?,
            taskId: String?, sessionId: String?, code: Int, message: String?,
            allResponse: String?, tsResponse: String?
        ) {
            if (gen != requestId) return
            when (event) {
                // 正式开始合成 → 启动 AudioTrack + 通知 UI
                INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SYNTHESIS_STARTED -> {
                    // PLAYING is set here rather than in speak, so the playback thread writes only
                    // once the SDK reports that synthesis has begun.
                    state = State.PLAYING
                    runCatching { audioTrack?.play() }
                    listener.onStart()
                }
                // 合成完成 → 等音频队列耗尽后由写入线程发 onComplete
                INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SYNTHESIS_COMPLETE -> {
                    synthesisDone = true
                }
                INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_TASK_FAILED -> {
                    synthesizing = false
                    listener.onError("合成失败($code)")
                }
                else -> {}
            }
        }

        override fun onStreamInputTtsDataCallback(data: ByteArray?) {
            if (gen != requestId) return
            if (data != null && data.isNotEmpty() && state != State.DESTROYED) audioQueue.offer(data)
        }

        override fun onStreamInputTtsLogTrackCallback(level: Constants.LogLevel?, log: String?) {}
    }

    // ====== 阿里 API 参数 ======

    private fun buildConnectParams(appKey: String, token: String) = JSONObject().apply {
        put("appkey", appKey)
        put("token", token)
        put("url", "wss://nls-gateway-cn-shanghai.aliyuncs.com/ws/v1")
        put("device_id", "bralaro_android")
        put("log_track_level", Constants.LogLevel.toInt(Constants.LogLevel.LOG_LEVEL_NONE).toString())
    }.toString()

    /**
     * These must match the AudioTrack settings in ensureAudioTrack, which plays the data as raw
     * 16-bit mono samples at SAMPLE_RATE.
     */
    private fun buildVoiceJson(voice: String) = JSONObject().apply {
        put("voice", voice)
        put("format", "pcm")
        put("sample_rate", SAMPLE_RATE)
        put("volume", 50)
        put("speech_rate", 0)
        put("pitch_rate", 0)
        put("enable_subtitle", false)
    }.toString()

    companion object {
        private const val SAMPLE_RATE = 16000
    }
}

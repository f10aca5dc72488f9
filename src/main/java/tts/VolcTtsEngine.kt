/*
 * Reads text aloud through the speech SDK by splitting it into chunks and feeding them one at a
 * time to a single engine instance. speak() fills a lock-guarded queue and posts a restart to a
 * private worker thread. Engine messages arriving in onSpeechMessage then drive each step: engine
 * start sends the head chunk, an accepted synthesis dequeues it, and a busy reply marks it for
 * resend after the next finished playback. Finished playbacks are counted until every chunk has
 * played. A round counter drops delayed sends left over from an earlier speak(), and after
 * release() the worker thread has quit, so the object cannot be reused.
 */
package tts

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import com.bytedance.speech.speechengine.SpeechEngine
import com.bytedance.speech.speechengine.SpeechEngineGenerator
import org.json.JSONObject
import app.auth2.AsrTokens

/**
 * 基于火山 TTS SDK（NOVEL 场景）的分段朗读实现：
 * ENGINE_START 后逐段发送 SYNTHESIS；FINISH_PLAYING 计数到全部 chunk 后视为播完。
 */
class VolcTtsEngine(
    context: Context,
    private val application: Application,
    private val uid: String,
    private val listener: PlaybackController.Listener
) : PlaybackController, SpeechEngine.SpeechListener {

    /**
     * Only the application context is kept and handed to the SDK, so the engine retains no
     * shorter-lived context.
     */
    private val context: Context = context.applicationContext

    /**
     * Every directive sent after initialization is posted to this one thread, so directives go out
     * in posting order and never concurrently.
     */
    private val workerThread = HandlerThread("volc-tts-directive").also { it.start() }
    private val handler = Handler(workerThread.looper)

    private var speechEngine: SpeechEngine? = null
    /**
     * -1 means no engine id is held; discardEngine and releaseEngine both restore it.
     */
    private var engineId: Long = -1L
    @Volatile private var ready = false

    // 分段队列（ENGINE_START 后逐段 SYNTHESIS）
    private val lock = Any()
    /**
     * Holds chunks the engine has not yet accepted; the head stays queued until a synthesis
     * directive returns 0.
     */
    private val textChunks = ArrayDeque<String>()
    private var speaking = false
    private var startedPlaying = false
    private var chunkCount = 0
    /**
     * Counts FINISH_PLAYING messages in the current round and is compared against chunkCount to
     * detect completion.
     */
    private var playedChunks = 0
    /**
     * Set only when a send got the busy reply; the next FINISH_PLAYING reads and clears it to
     * resend the head chunk.
     */
    private var synthesisDone = false
    /**
     * Incremented on every speak so that a delayed send captured for earlier text is skipped.
     */
    private var round = 0

    fun isReady(): Boolean = ready

    @Volatile
    private var paused = false

    override fun isPlaying(): Boolean = speaking && !paused

    override fun isPaused(): Boolean = paused

    /**
     * Only the flag and the engine directive change; the queue and counters are untouched, so
     * sending continues where it stopped.
     */
    override fun resume() {
        paused = false
        handler.post { sendResumeDirective() }
    }

    /**
     * Returns early once ready; on any failure discardEngine leaves engineId at -1 so a later call
     * retries from scratch, and the listener is registered only after initEngine returns 0.
     */
    override fun initialize(): Boolean {
        if (isReady()) return true
        try {
            SpeechEngineGenerator.PrepareEnvironment(context, application)
            val engine = SpeechEngineGenerator.getInstance()
            speechEngine = engine
            engineId = engine.createEngine()
            engine.setContext(context)

            configureEngine(engine, engineId)

            val ret = engine.initEngine(engineId)
            if (ret != 0) {
                Logger.i { "initEngine failed: ret=$ret" }
                discardEngine()
                return false
            }
            engine.setListener(this)
            ready = true
            Logger.i { "火山 TTS(SDK/NOVEL) 初始化成功, version=${engine.version}, voice=zh_female_jitangmeimei_mars_bigtts" }
        } catch (e: Throwable) {
            discardEngine()
            return false
        }
        return true
    }

    override fun pause() {
        paused = true
        handler.post { sendPauseDirective() }
    }

    /**
     * The queue is cleared under the lock first so pending delayed sends see speaking false and
     * skip, then the finish directive is posted; no listener callback is made.
     */
    override fun stop() {
        resetState()
        sendFinishRequest()
    }

    /**
     * releaseEngine is posted before quitSafely, which still runs messages already due, so the
     * engine is destroyed on the worker thread while delayed chunk sends not yet due are dropped.
     */
    override fun release() {
        resetState()
        handler.post { releaseEngine() }
        workerThread.quitSafely()
    }

    override fun speak(text: String) {
        if (text.isEmpty()) {
            listener.onError("内容为空")
            return
        }
        // Both empty raw text and text that becomes empty after cleaning report the same error
        // without touching the queue.
        val cleaned = TextSplitter.cleanText(text)
        if (cleaned.isEmpty()) {
            listener.onError("内容为空")
            return
        }
        val chunks = TextSplitter.split(cleaned, chunkSizes)
        // Replaces any text in progress; bumping round invalidates its pending sends, and counters
        // restart at zero.
        synchronized(lock) {
            textChunks.clear()
            textChunks.addAll(chunks)
            chunkCount = chunks.size
            playedChunks = 0
            synthesisDone = false
            speaking = true
            startedPlaying = false
            paused = false
            round++
        }
        Logger.i { "speak: len=${text.length}, chunks=${chunks.size}, voice=zh_female_jitangmeimei_mars_bigtts" }
        handler.post { startSynthesis() }
    }

    private fun startSynthesis() {
        val engine = speechEngine ?: return
        try {
            // 先发 2001，再整引擎重配，然后 START_ENGINE；ENGINE_START 后才发 SYNTHESIS 指令
            engine.sendDirective(engineId, 2001, "")
            configureEngine(engine, engineId)
            val ret = engine.sendDirective(engineId, 1000, "")
            Logger.i { "START_ENGINE ret=$ret（等 ENGINE_START 后再发合成指令）" }
        } catch (e: Throwable) {
            // Clearing the queue here means later engine messages find speaking false and schedule
            // nothing.
            resetState()
            listener.onError(e.message ?: "合成异常")
        }
    }

    override fun onSpeechMessage(messageType: Int, data: ByteArray?, extra: Int) {
        when (messageType) {
            // ENGINE_START
            1001 -> scheduleNextChunk()
            // Message 1404 resends whatever is at the queue head after 800 ms; an empty queue or a
            // stopped round schedules nothing.
            1404 -> scheduleNextChunk(800)
            // 开始播放
            1401 -> {
                // onStart fires once per speak, on the first playback start, not again for later
                // chunks.
                var shouldStart = false
                synchronized(lock) {
                    if (speaking && !startedPlaying) {
                        startedPlaying = true
                        shouldStart = true
                    }
                }
                if (shouldStart) listener.onStart()
            }
            // FINISH_PLAYING
            1402 -> {
                val completed: Boolean
                val needNext: Boolean
                synchronized(lock) {
                    // With 3 chunks, the third finish gives 3 >= 3, so completed is true; speaking
                    // is cleared in the same block so a repeated message cannot complete twice.
                    playedChunks++
                    completed = speaking && playedChunks >= chunkCount
                    if (completed) speaking = false
                    // The busy flag is read and cleared atomically so one busy reply triggers
                    // exactly one resend.
                    needNext = synthesisDone
                    synthesisDone = false
                }
                Logger.i { "FINISH_PLAYING（$playedChunks/$chunkCount 段, 播完=$completed）" }
                if (completed) {
                    sendFinishRequest()
                    listener.onComplete()
                } else if (needNext) {
                    scheduleNextChunk()
                }
            }
            // ENGINE_ERROR
            1003 -> {
                val (code, message) = parseError(data)
                Logger.i { "ENGINE_ERROR: code=$code msg=$message" }
                // An engine error abandons the whole text: the queue is cleared, the round is
                // finished, and the parsed code is reported.
                resetState()
                sendFinishRequest()
                listener.onError("合成失败($code)")
            }
        }
    }

    /**
     * 每轮 speak 前整引擎重配；tts_text 在 SYNTHESIS 前单独 setOptionString。
     */
    private fun configureEngine(engine: SpeechEngine, engineId: Long) {
        engine.setOptionString(engineId, "engine_name", "tts")
        // A blank uid falls back to default_user.
        engine.setOptionString(engineId, "uid", uid.ifBlank { "default_user" })
        engine.setOptionString(engineId, "log_level", "WARN")
        engine.setOptionString(engineId, "appid", "YOUR_APP_ID")
        // The token header is read from AsrTokens on every call, so each round uses the value
        // current at speak time.
        engine.setOptionString(engineId, "token", AsrTokens.authHeader)
        if ("".isNotEmpty()) {
            engine.setOptionString(engineId, "resource_id", "")
        }
        engine.setOptionString(engineId, "tts_address", "wss://openspeech.bytedance.com")
        engine.setOptionString(engineId, "tts_uri", "/api/v1/tts/ws_binary")
        engine.setOptionString(engineId, "tts_cluster", "volcano_tts")
        engine.setOptionString(engineId, "tts_scenario", "novel")
        engine.setOptionInt(engineId, "tts_work_mode", 1024)
        engine.setOptionString(engineId, "tts_voice_type_online", "zh_female_jitangmeimei_mars_bigtts")
        engine.setOptionString(engineId, "tts_text_type", "plain")
        engine.setOptionBoolean(engineId, "tts_enable_player", true)
    }

    private fun scheduleNextChunk(delayMs: Long = 0) {
        // 只取队首，合成成功后才出队；引擎繁忙时保留以便重发
        var r = 0
        // Peeks at the head under the lock and records the round, so the delayed task can tell
        // whether the text changed.
        val chunk = synchronized(lock) {
            r = round
            if (speaking) textChunks.firstOrNull() else null
        } ?: return
        handler.postDelayed({
            // Re-checked when the task runs: stop, an error or a new speak during the delay
            // cancels this send.
            if (synchronized(lock) { speaking && round == r }) sendTextChunk(chunk)
        }, delayMs)
    }

    private fun sendTextChunk(chunk: String) {
        val engine = speechEngine ?: return
        try {
            engine.setOptionString(engineId, "tts_text", chunk)
            val ret = engine.sendDirective(engineId, 1400, "")
            when (ret) {
                // 引擎繁忙：等 FINISH_PLAYING 后重发
                -902 -> {
                    synchronized(lock) { synthesisDone = true }
                }
                0 -> {
                    val remain = synchronized(lock) {
                        // Identity comparison removes the head only if it is still this exact
                        // string, so a queue refilled by a newer speak keeps its first chunk.
                        if (textChunks.firstOrNull() === chunk) textChunks.removeFirst()
                        textChunks.size
                    }
                    Logger.i { "SYNTHESIS ok, bytes=${TextSplitter.byteLength(chunk)}, remain=$remain" }
                }
                else -> {
                    // Any other return code aborts the remaining chunks and reports the code.
                    Logger.i { "SYNTHESIS 失败 ret=$ret" }
                    resetState()
                    listener.onError("合成失败($ret)")
                }
            }
        } catch (e: Throwable) {
            resetState()
            listener.onError(e.message ?: "合成异常")
        }
    }

    /** 指令 1500：暂停 */
    private fun sendPauseDirective() {
        // Failures are swallowed, and a null engine makes this a no-op.
        runCatching { speechEngine?.sendDirective(engineId, 1500, "") }
    }

    /** 指令 1501：恢复 */
    private fun sendResumeDirective() {
        runCatching { speechEngine?.sendDirective(engineId, 1501, "") }
    }

    private fun sendFinishRequest() {
        // Posting keeps the finish directive ordered after directives already queued on the worker
        // thread.
        handler.post { sendFinishDirective() }
    }

    /** 指令 1001：结束本轮合成 */
    private fun sendFinishDirective() {
        runCatching { speechEngine?.sendDirective(engineId, 1001, "") }
    }

    /** 先发 1001 结束，再销毁引擎 */
    private fun releaseEngine() {
        runCatching { speechEngine?.sendDirective(engineId, 1001, "") }
        runCatching { speechEngine?.destroyEngine(engineId) }
        speechEngine = null
        engineId = -1L
        ready = false
    }

    private fun discardEngine() {
        // The engine is destroyed only if an id was obtained; ready is left alone because this
        // path runs before it is set.
        if (engineId != -1L) runCatching { speechEngine?.destroyEngine(engineId) }
        speechEngine = null
        engineId = -1L
    }

    /**
     * Counters and round are left as they are; the next speak resets them.
     */
    private fun resetState() {
        synchronized(lock) {
            speaking = false
            synthesisDone = false
            textChunks.clear()
        }
    }

    private fun parseError(data: ByteArray?): Pair<Int, String> {
        // A null or empty payload yields (-1, "unknown").
        if (data == null || data.isEmpty()) return -1 to "unknown"
        // err_code is preferred over code and err_msg over message, so {"code":7} yields (7, "");
        // a payload that is not JSON yields -1 with the raw text.
        return try {
            val json = JSONObject(String(data, Charsets.UTF_8))
            val code = json.optInt("err_code", json.optInt("code", -1))
            val msg = json.optString("err_msg", json.optString("message", ""))
            code to msg
        } catch (_: Throwable) {
            -1 to String(data, Charsets.UTF_8)
        }
    }

    /**
     * chunkSizes holds the single value 900, which speak passes to TextSplitter.split.
     */
    companion object {
        // 文本分段参数
        private val chunkSizes = intArrayOf(900)
    }
}

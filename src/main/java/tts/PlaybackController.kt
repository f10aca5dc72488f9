package tts

/**
 * 播放控制器，统一的 TTS 操作面。
 */
interface PlaybackController {
    /**
     * Same three callbacks as TtsStreamPlayer.Listener.
     */
    interface Listener {
        fun onStart()
        fun onComplete()
        fun onError(message: String)
    }

    /** Prepares the engine; false when it can't be used. */
    fun initialize(): Boolean
    fun speak(text: String)
    fun pause()
    fun resume()
    fun stop()
    fun isPlaying(): Boolean
    fun isPaused(): Boolean
    fun release()
}

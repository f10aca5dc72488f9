package tts

/** Log lines of the speech engines, tagged TTS. */
internal object Logger {
    inline fun i(message: () -> String) = app.bralaro.com.util.Logger.logInfo("TTS", message())
}

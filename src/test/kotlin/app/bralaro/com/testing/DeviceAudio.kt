package app.bralaro.com.testing

import android.media.AudioFormat
import android.media.AudioTrack
import org.robolectric.shadows.ShadowAudioTrack

/**
 * A device's streaming audio: a write to an AudioTrack returns once its samples have played,
 * waits while the track is paused, and ends when the track is flushed, stopped or released.
 */
object DeviceAudio {
    private val playing = ShadowAudioTrack.OnAudioDataWrittenListener { track, data, format -> play(track, data.size, format) }

    fun install() {
        ShadowAudioTrack.removeAudioDataListener(playing)
        ShadowAudioTrack.addAudioDataListener(playing)
    }

    private fun play(track: AudioTrack, bytes: Int, format: AudioFormat) {
        var leftMs = bytes * 1000L / (format.sampleRate.toLong() * format.frameSizeInBytes)
        val written = track.playbackHeadPosition
        while (leftMs > 0 && track.state == AudioTrack.STATE_INITIALIZED && track.playState != AudioTrack.PLAYSTATE_STOPPED &&
            track.playbackHeadPosition >= written) {
            Thread.sleep(10)
            if (track.playState == AudioTrack.PLAYSTATE_PLAYING) leftMs -= 10
        }
    }
}

// Stand-in for the ByteDance (Volcano) speech engine: it keeps the options it is given, and
// initEngine fails (-1, no speech service here), so the app's engine reports itself not ready.
package com.bytedance.speech.speechengine;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechEngine {
    public interface SpeechListener {
        void onSpeechMessage(int type, byte[] data, int len);
    }

    private final Map<String, Object> options = new HashMap<>();
    private long nextId = 1;

    public long createEngine() {
        return nextId++;
    }

    public void setContext(Context context) {
    }

    public void setOptionString(long engine, String key, String value) {
        options.put(key, value);
    }

    public void setOptionInt(long engine, String key, int value) {
        options.put(key, value);
    }

    public void setOptionBoolean(long engine, String key, boolean value) {
        options.put(key, value);
    }

    public int initEngine(long engine) {
        return -1;
    }

    public void setListener(SpeechListener listener) {
    }

    public String getVersion() {
        return "stand-in";
    }

    public int sendDirective(long engine, int directive, String data) {
        return -1;
    }

    public void destroyEngine(long engine) {
    }
}

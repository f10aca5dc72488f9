// Stand-in for the ByteDance (Volcano) speech SDK's entry point: the SDK is native and its speech
// service can't be had here.
package com.bytedance.speech.speechengine;

import android.app.Application;
import android.content.Context;

public final class SpeechEngineGenerator {
    public static void PrepareEnvironment(Context context, Application application) {
    }

    public static SpeechEngine getInstance() {
        return new SpeechEngine();
    }
}

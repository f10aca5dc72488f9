// Stand-in for the Alibaba NUI speech SDK's engine (native, and its speech service can't be had
// here). A synthesis reports its start, hands over silent 16 kHz PCM audio, about 0.2 s per
// character of the text, and reports completion; a cancel stops it. Missing credentials fail the
// task, as the service would.
package com.alibaba.idst.nui;

import org.json.JSONObject;

public class NativeNui {
    private volatile int task;

    public NativeNui(Constants.ModeType mode) {
    }

    public String GetVersion() {
        return "stand-in";
    }

    public int asyncPlayStreamInputTts(INativeStreamInputTtsCallback callback, String ticket, String parameters,
                                       String text, String sessionId, int logLevel, boolean saveLog) {
        final int id = ++task;
        final boolean authorized;
        try {
            JSONObject t = new JSONObject(ticket);
            authorized = !t.optString("appkey").isEmpty() && !t.optString("token").isEmpty();
        } catch (Exception e) {
            return 240002;
        }
        Thread worker = new Thread(() -> {
            if (!authorized) {
                callback.onStreamInputTtsEventCallback(INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_TASK_FAILED,
                        String.valueOf(id), sessionId, 40000001, "unauthorized", "", "");
                return;
            }
            callback.onStreamInputTtsEventCallback(INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SYNTHESIS_STARTED,
                    String.valueOf(id), sessionId, 0, "", "", "");
            int chunks = Math.max(1, text.length());
            for (int i = 0; i < chunks && task == id; i++) {
                callback.onStreamInputTtsDataCallback(new byte[6400]);
            }
            if (task == id) {
                callback.onStreamInputTtsEventCallback(INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SYNTHESIS_COMPLETE,
                        String.valueOf(id), sessionId, 0, "", "", "");
            }
        });
        worker.setDaemon(true);
        worker.start();
        return 0;
    }

    public int cancelStreamInputTts() {
        task++;
        return 0;
    }

    public int release() {
        task++;
        return 0;
    }
}

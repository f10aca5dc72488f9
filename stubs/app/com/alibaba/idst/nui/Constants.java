// Stand-in for the Alibaba NUI speech SDK's constants (the SDK is native and does not load on the JVM).
package com.alibaba.idst.nui;

public final class Constants {
    public enum ModeType { MODE_STREAM_INPUT_TTS }

    public enum LogLevel {
        LOG_LEVEL_VERBOSE, LOG_LEVEL_DEBUG, LOG_LEVEL_INFO, LOG_LEVEL_WARNING, LOG_LEVEL_ERROR, LOG_LEVEL_NONE;

        public static int toInt(LogLevel level) {
            return level.ordinal();
        }
    }
}

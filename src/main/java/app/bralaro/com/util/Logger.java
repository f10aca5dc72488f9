/*
 * Logs through android.util.Log.i, reached by reflection, and prints to standard output if that
 * lookup or call throws. logMessage and logWithCaller run only when debugEnabled is true. They
 * prefix the text with the calling method and append its file and line, found by walking the stack
 * trace. logFormatted rewrites %d, %b, %f and %l specifiers to %s and turns every argument into a
 * string, then formats and hands the result to logMessage. logInfo and logError ignore
 * debugEnabled.
 */
package app.bralaro.com.util;

import android.text.TextUtils;

/**
 * 日志工具
 */
public class Logger {

    // 需要统一替换为 %s 的格式符
    public static final String[] formatTokens = {"%d", "%b", "%f", "%l"};

    // 是否开启日志
    public static boolean debugEnabled = false;

    public static void logMessage(String msg) {
        if (!debugEnabled) {
            return;
        }
        logInfo(Logger.class.getSimpleName(), buildCallerMessage(msg));
    }

    public static void logFormatted(String format, Object... args) {
        if (!debugEnabled) {
            return;
        }
        logMessage(String.format(replaceFormatTokens(format), stringifyArgs(args)));
    }

    public static void logWithCaller(String msg) {
        if (!debugEnabled) {
            return;
        }
        logInfo(Logger.class.getSimpleName(), buildCallerMessage(msg));
    }

    public static void logInfo(String tag, String msg) {
        try {
            Class<?> logClass = Class.forName("android.util.Log");
            logClass.getMethod("i", String.class, String.class).invoke(null, tag, msg);
        } catch (Throwable e) {
            System.out.println(tag + " " + msg);
        }
    }

    public static void logError(String msg) {
        logInfo("Error", msg);
    }

    /**
     * 在消息后附加调用方的方法名、文件名和行号
     */
    public static String buildCallerMessage(String format) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        String fileName = null;
        int lineNum = 0;
        String methodName = null;
        try {
            // The caller is the first frame after a Logger frame whose class is not Logger, so
            // nested calls such as logFormatted into logMessage are skipped. If none is found, the
            // result reads "null msg - (null:0)".
            for (int i = 0; i < stackTrace.length; i++) {
                if (!TextUtils.equals(Logger.class.getName(), stackTrace[i].getClassName())) {
                    continue;
                }

                if (TextUtils.equals(Logger.class.getName(), stackTrace[i + 1].getClassName())) {
                    continue;
                }

                fileName = stackTrace[i + 1].getFileName();
                lineNum = stackTrace[i + 1].getLineNumber();
                methodName = stackTrace[i + 1].getMethodName();
                break;
            }

        } catch (Exception ignore) {
        }

        return methodName + " " + format + " - (" + fileName + ":" + lineNum + ")";
    }

    public static Object[] stringifyArgs(Object[] args) {
        for (int i = 0; i < args.length; i++) {
            // Each element is replaced in place, so the caller's array changes, and a null becomes
            // "null".
            args[i] = String.valueOf(args[i]);
        }
        return args;
    }

    /**
     * Each token's conversion letter is matched as a regex with any flags, width and precision
     * before it, so "%.2f" becomes "%s" as well.
     */
    public static String replaceFormatTokens(String format) {
        for (String token : formatTokens) {
            format = format.replaceAll("%[-#+ 0,(]*\\d*(\\.\\d+)?" + token.substring(1), "%s");
        }
        return format;
    }
}

package com.torvaro.util;

import android.util.Log;

/**
 * Logging helpers: tags with a common prefix, messages built from several parts.
 */
public class LogHelper {

    private static final String LOG_PREFIX = "torvaro_";
    private static final int MAX_LOG_TAG_LENGTH = 23;

    /** A log tag from the class name, prefixed and cut to the 23 characters Log allows. */
    public static String makeLogTag(Class cls) {
        String tag = LOG_PREFIX + cls.getSimpleName();
        return tag.length() > MAX_LOG_TAG_LENGTH ? tag.substring(0, MAX_LOG_TAG_LENGTH) : tag;
    }

    /** Logs the parts, concatenated, as a warning. */
    public static void w(String tag, Object... messages) {
        log(tag, Log.WARN, null, messages);
    }

    /** Logs the parts, concatenated, as an error with the throwable's stack trace. */
    public static void e(String tag, Throwable t, Object... messages) {
        log(tag, Log.ERROR, t, messages);
    }

    private static void log(String tag, int level, Throwable t, Object... messages) {
        StringBuilder sb = new StringBuilder();
        if (messages != null) {
            for (Object m : messages) {
                sb.append(m);
            }
        }
        if (t != null) {
            sb.append('\n').append(Log.getStackTraceString(t));
        }
        Log.println(level, tag, sb.toString());
    }
}

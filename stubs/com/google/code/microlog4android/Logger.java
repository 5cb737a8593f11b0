package com.google.code.microlog4android;

import android.util.Log;

/**
 * Stand-in for microlog4android's Logger (library not served here): writes to android.util.Log
 * under the tag "Microlog", dropping messages below the set level.
 */
public class Logger {
    private static final String TAG = "Microlog";
    private volatile Level level = Level.DEBUG;

    public void setLevel(Level level) {
        this.level = level;
    }

    public void debug(String msg) {
        if (level.compareTo(Level.DEBUG) <= 0) {
            Log.d(TAG, msg);
        }
    }

    public void info(String msg) {
        if (level.compareTo(Level.INFO) <= 0) {
            Log.i(TAG, msg);
        }
    }

    public void warn(String msg) {
        warn(msg, null);
    }

    public void warn(String msg, Throwable t) {
        if (level.compareTo(Level.WARN) <= 0) {
            Log.w(TAG, msg, t);
        }
    }

    public void error(String msg) {
        error(msg, null);
    }

    public void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}

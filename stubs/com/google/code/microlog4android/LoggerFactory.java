package com.google.code.microlog4android;

/** Stand-in for microlog4android's LoggerFactory (library not served here). */
public final class LoggerFactory {
    private static final Logger ROOT = new Logger();

    public static Logger getLogger() {
        return ROOT;
    }
}

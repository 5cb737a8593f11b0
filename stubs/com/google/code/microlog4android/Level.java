package com.google.code.microlog4android;

/** Stand-in for microlog4android's Level (library not served here), lowest first. */
public enum Level {
    DEBUG, INFO, WARN, ERROR
}

/*
 * Sends each message either to a microlog4android logger or to android.util.Log. The choice uses
 * XLOGGER, taken once from CoreConfig's mode, or the xo switch set through setXo. d and i(msg) are
 * dropped unless CoreConfig.isDebug() or xo holds; errors, warnings and tagged info are always
 * passed on. Untagged Android output uses the app name as its tag and a thread-name prefix.
 */
package com.alvebex.core;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import unnamed.CommonUtil;

/**
 * Writes either to microlog or to the Android log, depending on mode.
 */
public class Log {
	public static final Logger logger = LoggerFactory.getLogger();
	private static boolean xo = false;

	/**
	 * Set once when the class loads. If that happens before CoreConfig.configure sets mode, mode
	 * is still null, isProductionMode is false, and microlog is used for the rest of the process.
	 */
	private static boolean XLOGGER = !CoreConfig.isProductionMode();

	public static void d(final String msg) {
		if (CoreConfig.isDebug() || xo) {
			if (XLOGGER || xo) {
				logger.debug(msg);
			} else {
				android.util.Log.d(CoreConfig.getAppname(), wrapMsg(msg));
			}
		}

	}

	public static void e(final String msg) {
		if (XLOGGER || xo) {
			logger.error(msg);
		} else {
			android.util.Log.e(CoreConfig.getAppname(), wrapMsg(msg));
		}
	}

	/**
	 * When microlog is chosen, the tag is dropped. On the Android path the message is passed
	 * without the thread prefix.
	 */
	public static void e(final String tag, final String msg) {
		if (XLOGGER || xo) {
			logger.error(msg);
		} else {
			android.util.Log.e(tag, msg);
		}
	}

	public static void e(String msg, Throwable throwable) {
		if (XLOGGER || xo) {
			logger.error(msg, throwable);
		} else {
			android.util.Log.e(CoreConfig.getAppname(), wrapMsg(msg), throwable);
		}

	}

	public static void i(final String msg) {
		if (CoreConfig.isDebug() || xo) {
			if (XLOGGER || xo) {
				logger.info(msg);
			} else {
				android.util.Log.i(CoreConfig.getAppname(), wrapMsg(msg));
			}
		}
	}

	public static void i(final String tag, final String msg) {
		if (XLOGGER || xo) {
			logger.info(msg);
		} else {
			android.util.Log.i(tag, msg);
		}
	}

	public static boolean isXo() {
		return xo;
	}

	/**
	 * Turning xo on lets debug and info through and routes all output to microlog at DEBUG level.
	 * Turning it off sets the microlog level to ERROR, which still applies while XLOGGER is true.
	 */
	public static void setXo(boolean xo) {
		if (xo) {
			logger.setLevel(Level.DEBUG);
		} else {
			logger.setLevel(Level.ERROR);
		}
		Log.xo = xo;
	}

	public static void w(final String msg) {
		if (XLOGGER || xo) {
			logger.warn(msg);
		} else {
			android.util.Log.w(CoreConfig.getAppname(), wrapMsg(msg));
		}
	}

	public static void w(final String tag, final String msg) {
		if (XLOGGER || xo) {
			logger.warn(msg);
		} else {
			android.util.Log.w(tag, msg);
		}
	}

	public static void w(String msg, Throwable throwable) {
		if (XLOGGER || xo) {
			logger.warn(msg, throwable);
		} else {
			android.util.Log.w(CoreConfig.getAppname(), wrapMsg(msg), throwable);
		}
	}

	private static String wrapMsg(String msg) {

		// For a call on the main thread, "saved" becomes "[main]saved".
		StringBuilder sb = CommonUtil.newStringBuilder("[");
		sb.append(Thread.currentThread().getName()).append("]")
				.append(msg);
		return sb.toString();
	}
}

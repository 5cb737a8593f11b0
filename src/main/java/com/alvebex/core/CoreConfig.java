/*
 * Loads run-mode flags from a properties asset and holds them as static state for the rest of the
 * app. configure reads the "mode" key, defaulting to "dev", then reads keys prefixed with that
 * mode, such as "dev.debug". Production mode then forces all three flags off, and greenDAO's SQL
 * and value logging follow isSqlDebug. The parsed properties are posted as a sticky EventBus
 * event, so subscribers that register later still receive them.
 */
package com.alvebex.core;

import android.content.Context;
import android.content.res.AssetManager;

import com.alvebex.core.event.ConfigLoadEvent;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.InputStream;
import java.util.Properties;

import org.greenrobot.eventbus.EventBus;

/**
 * 相关配置
 */
public abstract class CoreConfig {

	/**
	 * 相关配置文件名称.
	 */
	public final static String configureFileName = "environment.dat";

	/**
	 * 标识是否为调试模式.
	 */
	public static boolean debug = true;

	/**
	 * 申明应用名称.
	 */
	private static final String appName = "ParkingManager";

	/**
	 * 运行模式.
	 */
	public static String mode = null;

	/**
	 * 严格模式
	 */
	public static boolean strictMode = false;

	public static boolean isSqlDebug = false;

	/**
	 * 配置相关配置
	 * 
	 * @param context
	 *            Context
	 */
	public static void configure(Context context) {
		AssetManager assets = context.getResources().getAssets();
		try {
			InputStream is = assets.open(configureFileName);
			Properties props = new Properties();
			try {
				props.load(is);
			} finally {
				is.close();
			}

			mode = props.getProperty("mode", "dev");

			// Only the exact text "true" enables a flag; "TRUE" or a missing key leaves it false.
			// With mode "production" and "production.debug=true", debug is set true here but is
			// reset at the production check below.
			debug = "true".equals(props.getProperty(mode + ".debug", "false"));

			strictMode = "true".equals(props.getProperty(mode + ".strictMode", "false"));

			isSqlDebug = "true".equals(props.getProperty(mode + ".isSqlDebug", "false"));

			EventBus.getDefault().postSticky(new ConfigLoadEvent(props));
		} catch (Exception e) {
			// On a read failure the flags keep their earlier values and no event is posted, but
			// the production override and the QueryBuilder settings below still run.
			e.printStackTrace();
		}
		if (isProductionMode()) {
			debug = false;
			strictMode = false;
			isSqlDebug = false;
		}
		QueryBuilder.LOG_SQL = isSqlDebug;
		QueryBuilder.LOG_VALUES = isSqlDebug;

	}

	/**
	 * 返回调试标志
	 * 
	 * @return
	 */
	public static boolean isDebug() {
		// Reading Log's switch here loads the Log class, which computes its own mode-based routing
		// at that point.
		return debug || Log.isXo();
	}

	/**
	 * 是否生产模式
	 * 
	 * @return
	 */
	public static boolean isProductionMode() {
		// mode stays null when the configuration file could not be read
		return mode != null && ("production").equals(mode);
	}

	/**
	 * 严格模式
	 * 
	 * @return
	 */
	public static boolean isStrictMode() {
		return strictMode;
	}

	/**
	 * 返回应用名称.
	 * 
	 * @return
	 */
	public static String getAppname() {
		return appName;
	}

}

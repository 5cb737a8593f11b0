/*
 * Event that carries a Properties object; the constructor keeps the caller's reference exactly as
 * given.
 */
package com.alvebex.core.event;

import java.util.Properties;

public class ConfigLoadEvent extends BaseEvent {

	private final Properties properties;

	public ConfigLoadEvent(Properties properties) {
		this.properties = properties;
	}

	public Properties getProperties() {
		return properties;
	}
}

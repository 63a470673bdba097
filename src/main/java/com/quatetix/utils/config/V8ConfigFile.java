/*
 * A lazily created singleton over v8config.properties; getInstance is synchronized, so concurrent
 * first calls still build only one instance.
 */
package com.quatetix.utils.config;

/**
 * assets/v8config.properties：服务器地址 baseUrl 与证书中心地址 caUrl
 */
public class V8ConfigFile extends PropertyConfig {
	private static V8ConfigFile instance;

	private V8ConfigFile() {
		super("v8config.properties");
		configName = "v8config.properties";
	}

	public static synchronized V8ConfigFile getInstance() {
		if (instance == null) {
			instance = new V8ConfigFile();
		}
		return instance;
	}
}

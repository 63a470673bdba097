/*
 * Base for read-only settings read once, in the constructor, from an asset file of the running
 * application, then served through getValue and getInt with each lookup logged. configName is only
 * read here, so it stays null unless a subclass assigns it.
 */
package com.quatetix.utils.config;

import com.quatetix.config.MyApplication;
import com.quatetix.log.LOG;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 屬性文件操作类
 */
public abstract class PropertyConfig {
    private static LOG logger = LOG.getLogger(PropertyConfig.class);
    protected String configName;
    private Properties properties = null;

    protected PropertyConfig(String filename) {
        properties = new Properties();
        // If opening or loading fails the warning is logged and properties stays empty, so
        // getValue returns null and getInt returns 0 for every key.
        try (InputStream input = MyApplication.getInstance().getAssets().open(filename)) {
            properties.load(input);
        } catch (IOException e) {
            logger.warn("加载配置文件(" + filename + ")出错", e);
        }
    }

    public String getConfigName() {
        return configName;
    }

    public String getValue(String key) {
        String value = properties.getProperty(key);
        logger.debug(key + "->" + value);
        return value;
    }

    /**
     * Returns 0 for a missing key or a non-numeric value such as "12a", which cannot be told apart
     * from a stored 0.
     */
    public int getInt(String key) {
        String str = getValue(key);

        int valueInt = 0;
        if (str != null) {
            try {
                valueInt = Integer.parseInt(str);
            } catch (Exception e) {
                logger.debug("数字转化失败", e);
            }
        }

        logger.debug(key + "->" + valueInt);
        return valueInt;
    }

    public void traceInfo(String key) {
        // Reads the map directly, logging at info level rather than the debug level getValue uses.
        logger.info(key + "->" + properties.getProperty(key));
    }
}

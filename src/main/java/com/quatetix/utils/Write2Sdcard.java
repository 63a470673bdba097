/*
 * Keeps string key/value pairs in a single properties file under the configured home directory:
 * write loads the file, sets one key and rewrites the whole file, and read loads it and returns
 * one key, with errors printed rather than thrown.
 */
package com.quatetix.utils;

import com.quatetix.config.ConfigInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class Write2Sdcard {

	/**
	 * The path is made by plain concatenation, so any separator must already end this directory
	 * string.
	 */
	private String filePath = ConfigInfo.getHomeDirFromModel(); // 默认路径
	private String fileName = "xhrdconfig"; // 文件名
	/**
	 * Shared by both methods; load adds entries without clearing, so keys loaded earlier stay and
	 * are saved again by later writes.
	 */
	private Properties properties = new Properties();

	// 写入文件
	public void write(String key, String value) {
		try {
			// 检测文件是否存在，没存在就建立一个
			File file = new File(filePath + fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			// 读取文件
			try (FileInputStream in = new FileInputStream(file)) {
				// Loading before setProperty keeps the file's other keys when store rewrites it.
				properties.load(in);
			}
			properties.setProperty(key, value);
			try (FileOutputStream out = new FileOutputStream(file)) {
				properties.store(out, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 读取文件中的值
	public String read(String key) {
		String tmpResult = "";
		try {
			File file = new File(filePath + fileName);
			if (file.exists()) {
				try (FileInputStream in = new FileInputStream(file)) {
					properties.load(in);
				}
				// Returns null for a missing key, but the empty string when the file does not
				// exist or loading fails.
				tmpResult = properties.getProperty(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tmpResult;
	}
}

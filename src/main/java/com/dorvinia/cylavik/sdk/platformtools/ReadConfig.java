/*
 * Reads and writes single keys of a Java properties file. Each static getter or setter builds a
 * fresh instance that loads the whole file, so no state carries over between calls. Setters
 * rewrite the file with every loaded key plus the changed one. A missing or unreadable file leaves
 * the Properties empty, so reads return null or the default and a write creates a file holding
 * only that key.
 */
package com.dorvinia.cylavik.sdk.platformtools;

import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * 读取配置文件
 */
public class ReadConfig {

	private Properties properties = null;

	private String file = null;

	private ReadConfig(String name) {

		properties = new Properties();

		this.file = name;

		try {

			// On a load failure the error is logged and properties stays empty.
			FileInputStream inputFile = new FileInputStream(name);
			properties.load(inputFile);
			inputFile.close();

		} catch (Exception e) {

			Ln.e(e, "Read File:%s Failed.", file);
		}
	}

	public static long getLong(String file, String name, long defaultValue) {
		ReadConfig read = new ReadConfig(file);

		// Null when the key is absent or its text is not a valid long; both cases fall back to
		// defaultValue.
		Long value = read.getLongValue(name);
		if (value != null) {
			return value;
		}

		return defaultValue;
	}

	public static String getString(String file, String name) {
		ReadConfig read = new ReadConfig(file);

		return read.getValue(name);
	}

	/**
	 * 获取属性值
	 */
	private String getValue(String name) {
		if (this.properties != null) {
			if (this.properties.containsKey(name)) {
				return this.properties.getProperty(name);
			} 
		} 

		return null;
	}

	private Long getLongValue(String name) {
		String value = getValue(name);
		if (value != null) {
			try {
				return Long.parseLong(value);
			} catch (Exception e) {
				LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/ReadConfig");
				LogzUtils.d("getLongValue ParseLong :%s Failed." , value);
			}
		}
		return null;
	}
	
	public static boolean setLong(String file, String name, long value) {
		ReadConfig read = new ReadConfig(file);

		return read.setValue(name, String.valueOf(value));
	}
	
	public static boolean setString(String file, String name, String value) {
		ReadConfig read = new ReadConfig(file);

		return read.setValue(name, value);
	}
		
	private boolean setValue(String name, String value) {
		try {
			// Opening the stream truncates the file first, which is why store must write back all
			// loaded keys. A null value makes setProperty throw, and the method reports false.
			FileOutputStream outputFile = new FileOutputStream(file);
			properties.setProperty(name, value);
			properties.store(outputFile, "");
			outputFile.close();
			
			return true;

		} catch (Exception e) {
			LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/ReadConfig");
			LogzUtils.e(e, "Write File:%s Failed.", file);
			return false;
		}
	}
}

package cn.com.sellato.utilities;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

/**
 * 属性文件读取类
 * 
 * 
 */
public class Config {
	/** 属性文件名称 */
	private final static String FILE_NAME = "config/viewpower.properties";
	/** Properties */
	private static Properties _properties;
	/** 文档路径 */
	private static String strfile = System.getProperty("user.dir") + "/"
			+ FILE_NAME;

	static {
		refreshProperties();
	}

	/** Reloads the file (the path follows the current working directory). */
	public static void refreshProperties() {
		// If the file is missing or unreadable, the message is printed and _properties stays null.
		strfile = System.getProperty("user.dir") + "/" + FILE_NAME;
		InputStream in = null;
		try {
			in = new FileInputStream(strfile);
			_properties = new Properties();
			_properties.load(in);
		} catch (Exception e) {
			System.err.println(e.getMessage());
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 通过KEY值取得相应的VALUE
	 * 
	 * @param key
	 *            KEY
	 * @return VALUE
	 */
	public static String getString(String key) {
		// Returns "" when the file failed to load, but null when the key is absent.
		if (_properties != null) {
			return _properties.getProperty(key);
		} else {
			return "";
		}
	}

	/** "true" (any case) is true; a missing key is false. */
	public static boolean getBoolean(String key) {
		return Boolean.parseBoolean(getString(key));
	}

	/** A missing or non-numeric value is 0. */
	public static int getInt(String key) {
		return StrConvert.toInteger(getString(key));
	}

	/** The poll interval is a global setting (GlobalConfig.pollintervaltimeofUPS in ups.properties). */
	public static int getPollintervaltimeofUPS() {
		return PropertiesUtils.getGlobalConfig().getPollintervaltimeofUPS();
	}

	/** 更新属性文件 */
	public static void updateProperty(String key, String value) {
		// Rewrites the whole file with every loaded property. Without a loaded file, or when the
		// write fails, the error is printed; a set value stays changed in memory.
		final FileOutputStream fileOut;
		// 写入属性文件
		try {
			_properties.setProperty(key, value);
			fileOut = new FileOutputStream(strfile);
			try {
				_properties.store(fileOut, "last update time" + new Date().toString());
			} finally {
				fileOut.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Loads a properties file under the working directory once, when the class initializes, and serves
 * its values; if loading fails the error message is printed and the properties stay unset.
 */
package cn.com.sellato.utilities;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 属性文件读取类
 * 
 * 
 */
public class ConfigViewpower {
	/** 属性文件名称 */
	private final static String FILE_NAME = "WebContent/WEB-INF/viewpower.properties";
	/** Properties */
	private static Properties _properties;
	/** 文档路径 */
	private static String strfile = System.getProperty("user.dir") + "/"
			+ FILE_NAME;

	static {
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
		// A missing key gives null; an unloaded file gives "" for every key.
		if (_properties != null) {
			return _properties.getProperty(key);
		} else {
			return "";
		}
	}
}

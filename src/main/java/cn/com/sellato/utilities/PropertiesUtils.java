/*
 * Loads config/ups.properties from the working directory into one shared Properties object, copies
 * its values into the static GlobalConfig and Shutdownconfigure beans, and can write bean values
 * back to that file. Each key is the bean's simple class name, a dot and a field name, for example
 * GlobalConfig.language. Values move between the file and the bean's declared fields through a
 * Spring BeanWrapper. initProperties sets the file path and loads the object, so it must run
 * before refreshProperties, getProperty, updateProperty or updateProperties(Object).
 * setModBusConfigs turns GlobalConfig's ModBus string into a map keyed by com port.
 */
package cn.com.sellato.utilities;

import cn.com.sellato.data.bean.GlobalConfig;
import cn.com.sellato.data.bean.ModBusConfig;
import cn.com.sellato.data.bean.Shutdownconfigure;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public class PropertiesUtils {
	/**
	 * Replaced by a new instance on each load; it stays null until initProperties or
	 * refreshProperties has run.
	 */
	private static Properties properties;

	public static GlobalConfig globalConfig = new GlobalConfig();

	private static final Log logger = new Log();

	public static Shutdownconfigure shutdown = new Shutdownconfigure();

	/**
	 * Keyed by com port; rebuilt from scratch by setModBusConfigs.
	 */
	private static HashMap<String, ModBusConfig> modbusconfigMap = new HashMap<String, ModBusConfig>();

	/**
	 * Set by initProperties and reused by refreshProperties, updateProperty and
	 * updateProperties(Object) as the file to read or overwrite.
	 */
	private static String propFile = "";




	public static void initProperties() {
		System.out.println("initProperties1");
		Locale defaultLocale = Locale.getDefault();
		System.out.println("initProperties2");
		// The JVM default locale is US for the duration of the load and is restored in the finally
		// block, even when loading fails.
		Locale.setDefault(Locale.US);
		System.out.println("initProperties3");
		// With user.dir /opt/ups this resolves to /opt/ups/config/ups.properties.
		PropertiesUtils.propFile = System.getProperty("user.dir")
				+ File.separator + "config" + File.separator + "ups.properties";
		InputStream in = null;
		try {
			System.out.println("try开始");
			in = new FileInputStream(propFile);
			properties = new Properties();
			properties.load(in);
			PropertiesUtils.wrapProperties(globalConfig);
			PropertiesUtils.wrapProperties(shutdown);
		} catch (Exception e) {
			System.out.println("ups配置加载失败？");
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				Locale.setDefault(defaultLocale);
			} catch (IOException e) {
			}
		}

	}

	/**
	 * Only fields declared on the object's own class are read; inherited fields are ignored.
	 */
	public static void wrapProperties(Object obj) {
		Field[] fields = obj.getClass().getDeclaredFields();
		String className = obj.getClass().getSimpleName();
		BeanWrapperImpl wrapper = new BeanWrapperImpl(obj);
		for (int i = 0; i < fields.length; i++) {
			String name = fields[i].getName();
			if (name.equals("serialVersionUID")) {
				continue;
			}
			String key = className + "." + name;
			// A missing key makes getProperty return null and trim throw, so the catch applies the
			// default: true for batModeShutdown and false for every other boolean. Any text other
			// than true, in any case, parses as false.
			if (fields[i].getType().getSimpleName().equals("boolean")) {
				String b = "false";
				try {
					b = properties.getProperty(key).trim();
				} catch (Exception e) {
					b = "batModeShutdown".equals(name) ? "true" : "false";
				}

				wrapper.setPropertyValue(name, Boolean.parseBoolean(b));
			} else if (fields[i].getType().getSimpleName().equals("int")) {
				String temp = "";
				int intValue = 0;
				try {
					temp = properties.getProperty(key);
					intValue = Integer.parseInt(temp);
				} catch (Exception e) {
					if (fields[i].getName().contains("reconnectCount")) {
						intValue = 5;
					} else if (fields[i].getName()
							.contains("batModeShutdownTime")) {
						intValue = 10;
					}
				}
				wrapper.setPropertyValue(name, intValue);
			} else if (fields[i].getType().getSimpleName().equals("float")) {
				String temp = properties.getProperty(key);
				float f = 2;
				if (temp != null) {
					f = Float.parseFloat(temp);
				}
				wrapper.setPropertyValue(name, f);
			} else {
				String str = properties.getProperty(key);
				str = str != null ? str : "";
				wrapper.setPropertyValue(name, str);
			}
		}
	}

	public static void setModBusConfigs() {
		// GlobalConfig is re-read from the current properties first, so the ModBus string reflects
		// the last load.
		PropertiesUtils.wrapProperties(globalConfig);
		modbusconfigMap.clear();
		String modbusconfigsStr = PropertiesUtils.getGlobalConfig()
				.getModBusComConfig();
		if (modbusconfigsStr == null || "".equals(modbusconfigsStr)) {
			return;
		}

		// Entries are separated by ';', and each one is parsed by ModBusConfig.parseString.
		String[] modbusconfigs = modbusconfigsStr.split(";");
		for (int item_i = 0; item_i < modbusconfigs.length; item_i++) {
			String config = modbusconfigs[item_i];
			ModBusConfig modbusconfig = new ModBusConfig();
			modbusconfig.parseString(config);
			// When two entries name the same com port, the first one is kept.
			if (!modbusconfigMap.containsKey(modbusconfig.getComPort())) {
				modbusconfigMap.put(modbusconfig.getComPort(), modbusconfig);
			}
		}
	}

	public static HashMap<String, ModBusConfig> getModBusConfig() {
		return modbusconfigMap;

	}

	public static ModBusConfig getModBusConfigbyComPort(String comPort) {
		if (getModBusConfig().containsKey(comPort)) {
			return getModBusConfig().get(comPort);
		}
		// An unknown port gets a fresh ModBusConfig that is not added to the map.
		return new ModBusConfig();
	}

	/**
	 * Copies every field into the shared properties and then rewrites the whole file; keys from
	 * other beans stay as they were loaded.
	 */
	public static void updateProperties(Object obj) throws Exception {
		Locale defaultLocale = Locale.getDefault();
		Locale.setDefault(Locale.US);

		Field[] fields = obj.getClass().getDeclaredFields();
		String className = obj.getClass().getSimpleName();
		BeanWrapperImpl wrapper = new BeanWrapperImpl(obj);

		for (int i = 0; i < fields.length; i++) {
			String name = fields[i].getName();
			if (name.equals("serialVersionUID")) {
				continue;
			}
			String key = className + "." + name;

			// Concatenating with an empty string turns a null value into the text "null".
			properties.setProperty(key, wrapper.getPropertyValue(name) + "");
		}

		FileOutputStream oFile = new FileOutputStream(propFile);
		properties.store(oFile, "last update time" + new Date().toString());

		if (oFile != null) {
			oFile.close();
		}

		Locale.setDefault(defaultLocale);
	}

	/**
	 * Sets one key and then rewrites the whole file with all loaded properties.
	 */
	public static void updateProperty(String key, String value) throws Exception {
		properties.setProperty(key, value);
		FileOutputStream oFile = new FileOutputStream(propFile);
		properties.store(oFile, "last update time" + new Date().toString());
		if (oFile != null) {
			oFile.close();
		}
	}

	public static String getProperty(String key) {
		return properties.getProperty(key);
	}

	/**
	 * Repeats the load in initProperties without recomputing the path or switching the locale, so
	 * initProperties must have set propFile first.
	 */
	public static void refreshProperties() {
		InputStream in = null;
		try {
			in = new FileInputStream(propFile);
			properties = new Properties();
			properties.load(in);
			PropertiesUtils.wrapProperties(globalConfig);
			PropertiesUtils.wrapProperties(shutdown);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}
	}

	public static GlobalConfig getGlobalConfig() {
		return globalConfig;
	}

	public static Shutdownconfigure getShutdownconfigure() {

		return shutdown;
	}

	public static void setShutdownconfigure(Shutdownconfigure shutdown) {
		PropertiesUtils.shutdown = shutdown;
	}

	/**
	 * All objects are copied into the caller's Properties before the given file is written once.
	 */
	public static void updateProperties(Object[] objs, Properties properties, File propFile) throws Exception {
		for (Object obj : objs) {
			updateProperties(obj, properties);
		}
		FileOutputStream oFile = new FileOutputStream(propFile);
		properties.store(oFile, "last update time" + new Date().toString());
		if (oFile != null) {
			oFile.close();
		}
	}

	public static void updateProperties(Object obj, Properties properties, File propFile) throws Exception {
		updateProperties(obj, properties);

		FileOutputStream oFile = new FileOutputStream(propFile);
		properties.store(oFile, "last update time" + new Date().toString());

		if (oFile != null) {
			oFile.close();
		}
	}

	/**
	 * Fills the caller's Properties only; nothing is written to disk.
	 */
	public static void updateProperties(Object obj, Properties properties) {
		Locale defaultLocale = Locale.getDefault();
		Locale.setDefault(Locale.US);

		Field[] fields = obj.getClass().getDeclaredFields();
		String className = obj.getClass().getSimpleName();
		BeanWrapperImpl wrapper = new BeanWrapperImpl(obj);

		for (int i = 0; i < fields.length; i++) {
			String name = fields[i].getName();
			if (name.equals("serialVersionUID")) {
				continue;
			}
			String key = className + "." + name;

			properties.setProperty(key, wrapper.getPropertyValue(name) + "");
		}
		Locale.setDefault(defaultLocale);
	}

	/**
	 * Unlike the one-argument version, this applies no type defaults: a missing key passes null to
	 * the property.
	 */
	public static void wrapProperties(Object obj, Properties properties) {
		Field[] fields = obj.getClass().getDeclaredFields();
		String className = obj.getClass().getSimpleName();
		BeanWrapperImpl wrapper = new BeanWrapperImpl(obj);
		for (int i = 0; i < fields.length; i++) {
			String name = fields[i].getName();
			if (name.equals("serialVersionUID")) {
				continue;
			}
			String key = className + "." + name;
			wrapper.setPropertyValue(name, properties.getProperty(key));
		}
	}

}

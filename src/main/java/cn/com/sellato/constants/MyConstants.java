package cn.com.sellato.constants;

import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.utilities.Config;
import cn.com.sellato.utilities.PropertiesUtils;

import org.apache.commons.lang.SystemUtils;

/**
 * Constants of the monitor server.
 */
public class MyConstants {
	/** The customer variant (viewpower.properties "Customized"); "" for none. */
	public static final String Customized = Config.getString("Customized") == null ? ""
			: Config.getString("Customized").trim();

	public static final boolean IS_OS_WINDOWS = SystemUtils.IS_OS_WINDOWS;
	public static final boolean IS_OS_LINUX = SystemUtils.IS_OS_LINUX;
	public static final boolean IS_OS_MAC = SystemUtils.IS_OS_MAC;
	public static final boolean IS_OS_MAC_OSX = SystemUtils.IS_OS_MAC_OSX;
	public static final boolean IS_OS_SOLARIS = SystemUtils.IS_OS_SOLARIS;

	/** Whether SNMP cards on the network are searched and monitored. */
	public static boolean SHOW_NET_SNMP = true;

	/** Enterprise OID of the SNMP card in use. */
	public static String enterpriseOid = ".1.3.6.1.4.1.21111";

	/** A new value for SystemEnv.refreshTree, different from the current one. */
	public static int getRefreshTree() {
		return SystemEnv.refreshTree + 1;
	}

	/** The protocol id of an SNMP processor for the protocol id a card reports, e.g. "P01" -> "SNMPP01". */
	public static String getProtocolID(String cardProtocolId) {
		return "SNMP" + cardProtocolId.trim();
	}

	private static boolean isFahrenheit() {
		return "F".equalsIgnoreCase(PropertiesUtils.getGlobalConfig().getTemperature());
	}

	/** The temperature unit set in GlobalConfig.temperature ("C" or "F"). */
	public static String getTempUnit() {
		return isFahrenheit() ? "°F" : "°C";
	}

	/** A temperature in degrees Celsius, in the unit set; "----" when it is no number. */
	public static String getTempForSnmpEnv(String celsius) {
		try {
			double c = Double.parseDouble(celsius.trim());
			return String.valueOf(isFahrenheit() ? Math.round((c * 9 / 5 + 32) * 10) / 10D : c);
		} catch (Exception e) {
			return "----";
		}
	}
}

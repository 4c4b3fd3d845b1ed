package cn.com.sellato.configure;

import cn.com.sellato.utilities.Config;

import java.net.InetAddress;

/**
 * Run-time state of the monitor server shared by its threads.
 */
public class SystemEnv {
	/** Set to stop the server's loops; each loop adds one to {@link #stoped} when it ends. */
	public static volatile boolean stopping = false;
	public static int stoped = 0;
	/** Changes whenever the UPS tree changes (see MyConstants.getRefreshTree). */
	public static int refreshTree = 0;
	/** Test mode: the SEC handlers record every exchange (SocketService "TEST_MODE#true"). */
	public static boolean IS_TEST_MODE = false;
	/** Remote shutdown by the encrypted TCP exchange instead of the UDP message (viewpower.properties). */
	public static boolean useTCPShutdown = Config.getBoolean("useTCPShutdown");

	public static void setTestMode(boolean testMode) {
		IS_TEST_MODE = testMode;
	}

	/** This computer's address; 127.0.0.1 when it cannot be found. */
	public static String getLocalHostAddress() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (Exception e) {
			return "127.0.0.1";
		}
	}

	/** This computer's name; "localhost" when it cannot be found. */
	public static String getLocalHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			return "localhost";
		}
	}
}

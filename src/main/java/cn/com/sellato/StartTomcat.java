package cn.com.sellato;

import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.tomcat.Cmd;

/**
 * Starts the Tomcat that serves the web app, with the script of this system.
 */
public class StartTomcat extends Thread {

	@Override
	public void run() {
		if (MyConstants.IS_OS_WINDOWS) {
			Cmd.startserverinapp();
		} else if (MyConstants.IS_OS_MAC) {
			Cmd.startTomcatServerMac();
		} else {
			Cmd.startTomcatServerLinux();
		}
	}
}

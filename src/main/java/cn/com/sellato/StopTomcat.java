package cn.com.sellato;

import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.tomcat.Cmd;

/**
 * Used where Tomcat already runs (at the start and after the RMI services were bound again):
 * stops it, waits up to 30 s until the web app no longer answers, then starts it again, so that
 * the web app looks the services up anew.
 */
public class StopTomcat extends Thread {

	@Override
	public void run() {
		if (MyConstants.IS_OS_WINDOWS) {
			Cmd.stopserverinapp();
		} else if (MyConstants.IS_OS_MAC) {
			Cmd.stopTomcatServerMac();
		} else {
			Cmd.stopTomcatServerLinux();
		}
		for (int i = 0; i < 30 && Cmd.serverstatusinappstop() == Cmd.RUNNING; i++) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
		new StartTomcat().run();
	}
}

package cn.com.sellato.work;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.bean.Shutdownconfigure;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.tomcat.Cmd;
import cn.com.sellato.utilities.PropertiesUtils;

import java.io.IOException;

import org.apache.log4j.Logger;

public class SystemShutdown {
	private static final Logger logger = Logger
			.getLogger(SystemShutdown.class);
	private static long lastExcuteTime = 0;
	private static ShutdownInterface _shutdownObj = null;

	public static void setShutdownObj(ShutdownInterface shutdownObj) {
		_shutdownObj = shutdownObj;
	}

	public static ShutdownInterface getShutdownObj() {
		return _shutdownObj;
	}

	public static void shutdown(String portName, String ptid,
			String sn) {
		Shutdownconfigure shutdown = PropertiesUtils.getShutdownconfigure();
		// This 60 s guard runs before the handler check.
		if (System.currentTimeMillis() - lastExcuteTime <= 60000L) {
			return;
		}
		if (_shutdownObj == null) {
			return;
		}
		// The window is stamped only once a handler exists, so calls with no handler set don't use
		// it up.
		lastExcuteTime = System.currentTimeMillis();

		if (shutdown.isShutdownMode()) {
			EventsHandler.handleEvent(portName, "7001", ptid, sn,
					MyConstants.IS_OS_MAC);
			// Only Linux and Solaris stop Tomcat first. All platforms then wait 5 s before the OS
			// call.
			if ((MyConstants.IS_OS_LINUX) || (MyConstants.IS_OS_SOLARIS))
				Cmd.stopTomcatServerLinux();
			try {
				Thread.sleep(5000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			_shutdownObj.shutdownOS();
		} else {
			EventsHandler.handleEvent(portName, "7002", ptid, sn,
					MyConstants.IS_OS_MAC);
			try {
				Thread.sleep(5000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			_shutdownObj.suspendOS();
		}
		// This runs only after shutdownOS or suspendOS returns.
		CommConnector.getInstance().closeAllProcessers();
		logger.info("执行系统关机");
	}

	public static void cancelShutdown() {
		// Only Windows acts here. Other systems do nothing.
		if (MyConstants.IS_OS_WINDOWS) {
			Runtime runtime = Runtime.getRuntime();
			try {
				runtime.exec("cmd start call shutdown -a");
			} catch (IOException e) {
				System.out.println("执行失败");
			}
		} else {
			boolean isLinux = MyConstants.IS_OS_LINUX;
		}
	}

	public static void main(String[] args) {
		System.out.println(MyConstants.IS_OS_WINDOWS);
	}
}

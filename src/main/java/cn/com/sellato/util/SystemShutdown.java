/*
 * Powers off or suspends the host through an OS-specific helper, then closes the connector's
 * processors. shutdown() takes the mode from the shared context, accepts at most one call per
 * minute via a static timestamp and reports an event after the OS call; cancelShutdown() acts only
 * on Windows.
 */
package cn.com.sellato.util;

import cn.com.sellato.CommConnector;
import cn.com.sellato.bean.Shutdown;
import cn.com.sellato.core.ContextUtil;

import java.io.IOException;

import org.apache.commons.lang.SystemUtils;
import org.apache.log4j.Logger;

import tools.WinShutdown;

import usb.MacUSB;
import usb.USBComm;

public class SystemShutdown {

	private static final Logger logger = Logger.getLogger(SystemShutdown.class);

	private static long lastExcuteTime = 0L;

	public static void shutdown() {
		Shutdown shutdown = ContextUtil.getShutdown();
		// Calls within 60 000 ms of the last accepted one are dropped; the timestamp is set before
		// the OS call, so a failing call still blocks retries for that minute.
		if (System.currentTimeMillis() - lastExcuteTime > 60000) {
			lastExcuteTime = System.currentTimeMillis();
			if (SystemUtils.IS_OS_WINDOWS) {
				WinShutdown winShutdown = new WinShutdown();
				if (shutdown.isShutdownMode()) {
					winShutdown.powerOff();
					EventsHandler.handleEvent("host", "7001", false);
				} else {
					winShutdown.suspend();
					EventsHandler.handleEvent("host", "7002", false);
				}

			} else if (SystemUtils.IS_OS_LINUX) {
				USBComm comm = new USBComm();
				if (shutdown.isShutdownMode()) {
					comm.poweroffOS();
					EventsHandler.handleEvent("host", "7001", false);
				} else {
					comm.suspendOS();
					EventsHandler.handleEvent("host", "7002", false);
				}
			} else if (SystemUtils.IS_OS_MAC) {
				MacUSB macUsb=new MacUSB();
				if (shutdown.isShutdownMode()) {
					macUsb.shutdownOS();
					EventsHandler.handleEvent("host", "7001", true);
				} else {
					macUsb.suspend();
					EventsHandler.handleEvent("host", "7002", true);
				}
			}
			
			// Runs on every accepted call, even on an OS that matches no branch above.
			CommConnector.getInstance().closeAllProcessers();
			logger.info("开始执行系统关机");
		}

	}

	public static void cancelShutdown() {
		if (SystemUtils.IS_OS_WINDOWS) {

			try {
				Runtime.getRuntime().exec("cmd /c " + "shutdown -a");
			} catch (IOException e) {
				System.out.println("执行失败");
			}

		} else if (SystemUtils.IS_OS_LINUX) {

		}

	}

	public static void main(String[] args) {
		System.out.println(SystemUtils.IS_OS_WINDOWS_NT);
	}

}

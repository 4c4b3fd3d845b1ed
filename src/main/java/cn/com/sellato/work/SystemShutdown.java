/*
 * Shuts down or suspends the OS through a pluggable ShutdownInterface, choosing by the
 * shutdown-mode flag of the Shutdownconfigure: it raises an event (code 7001 for shutdown, 7002
 * for suspend), waits five seconds, runs the OS action, then closes all communication processors.
 * The three shutdown entry points share the static lastExcuteTime, so a call within 60 seconds of
 * an earlier one that found a handler set does nothing. If setShutdownObj was never called, no OS
 * action runs but communications still close. cancelShutdown aborts a pending Windows shutdown.
 */
package cn.com.sellato.work;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.data.bean.Shutdownconfigure;
import cn.com.sellato.utilities.Constants;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.tomcat.Cmd;

import java.io.IOException;

import org.apache.log4j.Logger;

public class SystemShutdown {
	private static final Logger logger = Logger
			.getLogger(SystemShutdown.class);
	/**
	 * Starts at 0, so the first call always passes the 60-second check; it is only updated when a
	 * handler is set.
	 */
	private static long lastExcuteTime;
	/**
	 * Stays null until setShutdownObj is called; while null, the shutdown methods skip the OS
	 * action and the event.
	 */
	private static ShutdownInterface _shutdownObj = null;

	public static void setShutdownObj(ShutdownInterface shutdownObj) {
		_shutdownObj = shutdownObj;
	}

	public static ShutdownInterface getShutdownObj() {
		return _shutdownObj;
	}

	/**
	 * 以主机身份执行系统关机或待机，并关闭所有通信
	 */
	public static void zshutdown() {
		Shutdownconfigure shutdown = PropertiesUtils.shutdown;

		// Example: last run at 100000 ms, a call at 150000 gives 50000, which is skipped; a call
		// at 160001 proceeds.
		if ((System.currentTimeMillis() - lastExcuteTime) > 60 * 1000) {// 执行时间间隔为60秒
			// 执行关机
			if (_shutdownObj != null) {
				// Stamped before the five-second wait, so a call arriving during the wait is
				// already inside the 60-second window.
				lastExcuteTime = System.currentTimeMillis();
				if (shutdown.isShutdownMode()) {// 设置为关机模式
					EventsHandler.handleEvent("host", "7001", "",
							Constants.IS_OS_MAC);
					try {
						// If interrupted, the trace is printed and the OS shutdown still runs.
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					_shutdownObj.shutdownOS();
				} else {// 设置为待机模式
					EventsHandler.handleEvent("host", "7002", "",
							Constants.IS_OS_MAC);

					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					_shutdownObj.suspendOS();
				}
			}
			// 执行关闭所有的通信时间
			CommConnector.getInstance().closeAllProcessers();
			logger.info("\ufffd?\ufffd\ufffd\u6267\u884c\u7cfb\u7edf\u5173\u673a");
		}
	}

	// 执行关机，事件记入指定端口
	public static void shutdown(String port, String type) {
		Shutdownconfigure shutdown = PropertiesUtils.shutdown;

		if ((System.currentTimeMillis() - lastExcuteTime) > 60 * 1000) {// 执行时间间隔为60秒
			// 执行关机
			if (_shutdownObj != null) {
				lastExcuteTime = System.currentTimeMillis();
				if (shutdown.isShutdownMode()) {// 设置为关机模式
					EventsHandler.handleEvent(port, "7001", type,
							Constants.IS_OS_MAC);
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					_shutdownObj.shutdownOS();
				} else {// 设置为待机模式
					EventsHandler.handleEvent(port, "7002", type,
							Constants.IS_OS_MAC);

					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					_shutdownObj.suspendOS();
				}
			}
			// 执行关闭所有的通信时间
			CommConnector.getInstance().closeAllProcessers();
			logger.info("执行系统关机");
		}
	}

	/**
	 * The same with the device's serial number in the event; on Linux and Solaris Tomcat is
	 * stopped before the OS shuts down.
	 */
	public static void shutdown(String portName, String ptid, String sn) {
		// Reads the configuration through the getter rather than the static field used by the
		// other two methods.
		Shutdownconfigure shutdown = PropertiesUtils.getShutdownconfigure();
		if ((System.currentTimeMillis() - lastExcuteTime) > 60 * 1000) {// 执行时间间隔为60秒
			if (_shutdownObj != null) {
				lastExcuteTime = System.currentTimeMillis();
				if (shutdown.isShutdownMode()) {
					EventsHandler.handleEvent(portName, "7001", ptid, sn, MyConstants.IS_OS_MAC);
					// Tomcat is stopped only in shutdown mode; the suspend branch leaves it
					// running.
					if ((MyConstants.IS_OS_LINUX) || (MyConstants.IS_OS_SOLARIS))
						Cmd.stopTomcatServerLinux();
					try {
						Thread.sleep(5000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					_shutdownObj.shutdownOS();
				} else {
					EventsHandler.handleEvent(portName, "7002", ptid, sn, MyConstants.IS_OS_MAC);
					try {
						Thread.sleep(5000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					_shutdownObj.suspendOS();
				}
			}
			CommConnector.getInstance().closeAllProcessers();
			logger.info("执行系统关机");
		}
	}

	// 系统关闭取消
	public static void cancelShutdown() {
		if (Constants.IS_OS_WINDOWS) {
			try {
				// An IOException only prints a message; nothing is rethrown.
				Runtime.getRuntime().exec("cmd /c shutdown -a");
			} catch (IOException e) {
				System.out.println("执行失败");
			}
		} else if (Constants.IS_OS_LINUX) {

		}
	}

	/**
	 * Prints whether the Windows flag is set.
	 */
	public static void main(String[] args) {
		System.out.println(Constants.IS_OS_WINDOWS);
	}
}

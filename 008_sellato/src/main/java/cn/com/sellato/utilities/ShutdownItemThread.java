package cn.com.sellato.utilities;

import cn.com.sellato.data.bean.ComputerConfig;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.snmp4j.UdpClient;

import org.apache.log4j.Logger;

/**
 * Waits this computer's wait time, then sends it a shutdown command over UDP port 41234.
 * setCancelShutdown(true) stops the wait; once sending starts, the flag is not checked again.
 */
public class ShutdownItemThread extends Thread {
	private static Logger log = Logger.getLogger(ShutdownItemThread.class);
	private ComputerConfig _config;
	private boolean cancelShutdown;
	private EletricEvent _eventConfig;

	public ShutdownItemThread(ComputerConfig config, EletricEvent eventConfig) {
		this._config = config;
		this._eventConfig = eventConfig;
	}

	public void run() {
		if (_eventConfig.isDialogMethod()) {
			showDialog();
		}
		// Wait time is in minutes and is polled once per second, so a cancel takes effect within
		// about a second. For example, 2 gives 120 one-second sleeps.
		for (int i = 0; i < _config.getWaittime() * 60; i++) {
			if (!isCancelShutdown()) {
				try {
					sleep(1000);
				} catch (InterruptedException e) {
				}
			} else {
				break;
			}
		}
		if (!isCancelShutdown()) {
			UdpClient udp = null;
			String receive = "";
			try {
				udp = new UdpClient(_config.getIpAddress(), 41234);
				boolean flag = true;
				// 重复发送关机指令, 直到目标确认收到
				while (flag) {
					udp.send("shutdown#" + _config.getShutdownExecute() + "#" + _config.getShutdownType());
					// Gives the target 2.5 s to answer. Any send or receive exception leaves the
					// loop and ends the retries.
					Thread.sleep(2500);
					receive = new String(udp.receive());
					log.info(receive);
					if ("shutdownReceived".equals(receive)) {
						break;
					}
				}
			} catch (Exception e) {
				log.error(e.getMessage());
			} finally {
				if (udp != null) {
					udp.disconnect();
				}
			}
		} else {
			System.out.println("目标:" + _config.getIpAddress() + "关机被取消...");
		}
	}

	@SuppressWarnings("static-access")
	public void showDialog() {
		if (!isCancelShutdown()) {
			String title = null;
			String messge = null;
			if (PropertiesUtils.getGlobalConfig().getLanguage().equals("zh_CN")) {
				title = "事件关机信息";
				// true announces a shutdown, false announces sleep.
				if (_config.getShutdownType()) {
					messge = _config.getIpAddress() + ":系统将在" + _config.getWaittime() * 60 + "秒后开始关闭";
				} else {
					messge = _config.getIpAddress() + ":系统将在" + _config.getWaittime() * 60 + "秒后开始休眠";
				}
			} else {
				title = "Event Shutdown Infomation";
				if (_config.getShutdownType()) {
					messge = _config.getIpAddress() + ":System will shutdown after " + _config.getWaittime() * 60 + " seconds";
				} else {
					messge = _config.getIpAddress() + ":System will sleep after " + _config.getWaittime() * 60 + " seconds";
				}
			}
			EventsHandler.trayClient(title, null, messge);
		}
	}

	public boolean isCancelShutdown() {
		return cancelShutdown;
	}

	public void setCancelShutdown(boolean cancelShutdown) {
		this.cancelShutdown = cancelShutdown;
	}

	public static void main(String[] args) {}
}

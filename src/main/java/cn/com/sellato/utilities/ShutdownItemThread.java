/*
 * Counts down one target computer's wait time and then sends it a UDP shutdown command, optionally
 * showing a tray notice first. Another thread can stop it by calling setCancelShutdown(true); the
 * flag is polled once per second during the wait and checked again before sending.
 */
package cn.com.sellato.utilities;

import cn.com.sellato.data.bean.ComputerConfig;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.snmp4j.UdpClient;

/**
 * 每个关机线程
 *
 */
public class ShutdownItemThread extends Thread {

	private ComputerConfig _config;
	private EletricEvent _eventConfig;

	private volatile boolean cancelShutdown;

	public ShutdownItemThread(ComputerConfig config, EletricEvent eventConfig) {
		this._config = config;
		this._eventConfig = eventConfig;
	}

	@Override
	public void run() {
		if(_eventConfig.isDialogMethod()) {
			// 弹框提醒
			showDialog();
		}
		// Wait time is in minutes, so a value of 2 gives 120 one-second sleeps; a cancel takes
		// effect within about a second. An interrupt is only printed and the loop carries on.
		for (int number = 0; number < _config.getWaittime() * 60; number++) {
			if (isCancelShutdown()) {
				break;
			}
			try {
				sleep(1000L);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
		// Checked again so a cancel that arrives during the last sleep still prevents the send.
		if (!isCancelShutdown()) {
			// 发送UDP关机
			UdpClient udp = null;
			try {
				// The command goes to fixed port 31234 as "shutdown#<execute>#<type>", where type
				// is the boolean shutdown flag, e.g. ending in "#true".
				udp = new UdpClient(_config.getIpAddress(), 31234);
				udp.send("shutdown#" + _config.getShutdownExecute() + "#"
						+ _config.getShutdownType());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// udp stays null if the constructor threw, so disconnect runs only on a created
				// client, even when send fails.
				if (udp != null) {
					udp.disconnect();
				}
			}

		} else {
			System.out.println("目标:" + _config.getIpAddress() + "关机被取消...");
		}
	}

	/**
	 * 显示托盘信息
	 */
	public void showDialog() {
		if (!isCancelShutdown()) {
			String type = null;
			String message = null;
			if (PropertiesUtils.getGlobalConfig().getLanguage().equals("zh_CN")) {
				type = "事件关机信息";
				// true selects the shutdown wording, false the sleep wording; the seconds shown
				// are the full wait time.
				if (_config.getShutdownType()) {
					message = _config.getIpAddress() + ":系统将在"
							+ (_config.getWaittime() * 60) + "秒后开始关闭";
				} else {
					message = _config.getIpAddress() + ":系统将在"
							+ (_config.getWaittime() * 60) + "秒后开始休眠";
				}
			} else {
				type = "Event Shutdown Infomation";
				if (_config.getShutdownType()) {
					message = _config.getIpAddress() + ":System will shutdown after "
							+ (_config.getWaittime() * 60) + " seconds";
				} else {
					message = _config.getIpAddress() + ":System will sleep after "
							+ (_config.getWaittime() * 60) + " seconds";
				}
			}
			EventsHandler.trayClient(type, null, message);
		}
	}

	public boolean isCancelShutdown() {
		return cancelShutdown;
	}

	public void setCancelShutdown(boolean cancelShutdown) {
		this.cancelShutdown = cancelShutdown;
	}

	public static void main(String args[]) {

	}

}

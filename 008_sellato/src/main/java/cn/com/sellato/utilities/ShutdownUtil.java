package cn.com.sellato.utilities;

import cn.com.sellato.data.bean.ComputerConfig;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.exception.EventsHandler;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Waits the event's delay in minutes, then starts a ShutdownThread for every computer in the list.
 * When the dialog method is set, countdown warnings run on a Timer alongside.
 */
public class ShutdownUtil extends Thread {

	private List<ComputerConfig> _list;
	private EletricEvent _eventConfig;
	private ShutdownThread shutdown = null;
	private boolean cancelShutdown = false;

	public ShutdownUtil(List<ComputerConfig> list, EletricEvent eventConfig) {
		this._list = list;
		this._eventConfig = eventConfig;
	}

	public void run() {
		if (_eventConfig.isDialogMethod()) {
			showDialog();
		}
		for (int i = 0; i < _eventConfig.getDelayTime() * 60; i++) {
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
			shutdown = new ShutdownThread(_list, _eventConfig);
			shutdown.start();
		} else {
			System.out.println("进入关机线程被取消...");
		}
	}

	public void showDialog() {
		Timer warnningTimer = new Timer();
		// The first warning comes getBeforeTime seconds before the delay ends, then one every
		// getIntervalTime seconds. For example, a 5 minute delay, 60 before and 20 interval give
		// warnings at 240, 260 and 280 s, showing 60, 40 and 20.
		long delay = (_eventConfig.getDelayTime() * 60 - _eventConfig.getBeforeTime()) * 1000L;
		long period = _eventConfig.getIntervalTime() * 1000;

		TimerTask warnningTimerTask = new TimerTask() {
			private int leftSeconds = _eventConfig.getBeforeTime();

			@SuppressWarnings("static-access")
			public void run() {
				if (!isCancelShutdown()) {
					String title = null;
					String messge = null;
					if (PropertiesUtils.getGlobalConfig().getLanguage().equals("zh_CN")) {
						title = "事件关机信息";
						messge = "系统将在" + leftSeconds + "秒后开始关闭";
					} else {
						title = "Event Shutdown Infomation";
						messge = "System will shutdown after " + leftSeconds + " seconds";
					}
					// The countdown still drops on each tick, but no popup is shown once it
					// reaches zero.
					if (leftSeconds > 0) {
						EventsHandler.trayClient(title, null, messge);
					}
					leftSeconds -= _eventConfig.getIntervalTime();
				} else {
					// The timer is stopped only here, on cancel.
					warnningTimer.cancel();
				}
			}
		};
		warnningTimer.schedule(warnningTimerTask, delay, period);
	}

	public boolean isCancelShutdown() {
		return cancelShutdown;
	}

	/**
	 * Forwarded to the ShutdownThread once it exists, so a cancel after the delay still reaches
	 * it.
	 */
	public void setCancelShutdown(boolean cancelShutdown) {
		this.cancelShutdown = cancelShutdown;
		if (shutdown != null) {
			shutdown.setCancelShutdown(cancelShutdown);
		}
	}
}

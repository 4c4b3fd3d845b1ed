/*
 * Waits the event's delay and then starts a ShutdownThread for the whole computer list, optionally
 * showing countdown tray warnings through a Timer during the last seconds. setCancelShutdown both
 * stops the wait and the warnings and forwards the flag to the ShutdownThread once it exists.
 */
package cn.com.sellato.utilities;

import cn.com.sellato.data.bean.ComputerConfig;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.exception.EventsHandler;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 根据时间间隔闪烁系统托盘并显示UPS事件信息
 *
 */
public class ShutdownUtil extends Thread {

	private List<ComputerConfig> _list;
	
	private EletricEvent _eventConfig;

	/**
	 * Stays null until the delay ends without a cancel, so an earlier cancel is handled by run's
	 * own flag checks.
	 */
	private volatile ShutdownThread shutdown = null;

	private volatile boolean cancelShutdown = false;

	public ShutdownUtil(List<ComputerConfig> computers, EletricEvent eventConfig) {
		super();
		this._list = computers;
		this._eventConfig = eventConfig;
	}

	@Override
	public void run() {
		if(_eventConfig.isDialogMethod()) {
			showDialog();
		}
		// Delay is in minutes and is polled once per second; an interrupt is printed and does not
		// end the wait.
		for (int number = 0; number < _eventConfig.getDelayTime() * 60; number++) {
			if (isCancelShutdown()) {
				break;
			}
			try {
				sleep(1000L);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
		if (!isCancelShutdown()) {
			// 启动关机线程
			shutdown = new ShutdownThread(_list, _eventConfig);
			shutdown.setCancelShutdown(isCancelShutdown()); // a cancel that came while it was made
			shutdown.start();
		} else {
			System.out.println("进入关机线程被取消...");
		}
	}

	/**
	 * 显示托盘信息
	 */
	public void showDialog() {
		Timer warningTimer = new Timer();
		// Example: delay 5 and before 60 give (300 - 60) * 1000 = 240000 ms, so warnings begin 60
		// s before the end. Before must not exceed delay * 60, and interval must be positive,
		// because Timer.schedule rejects a negative delay or a non-positive period.
		long delayWarningTime = (_eventConfig.getDelayTime() * 60 - _eventConfig.getBeforeTime()) * 1000L;
		long warningPeriod = _eventConfig.getIntervalTime() * 1000;
		warningTimer.schedule(new TimerTask() {
			private int leftSeconds;
			
			{
				leftSeconds = _eventConfig.getBeforeTime();
			}
			
			@Override
			public void run() {
				if (!isCancelShutdown()) {
					String type = null;
					String message = null;
					if (PropertiesUtils.getGlobalConfig().getLanguage().equals("zh_CN")) {
						type = "事件关机信息";
						message = "系统将在" + leftSeconds + "秒后开始关闭";
					} else {
						type = "Event Shutdown Infomation";
						message = "System will shutdown after " + leftSeconds + " seconds";
					}
					// With before 60 and interval 20, notices show 60, 40 and 20; at zero or below
					// later ticks show nothing, and the timer stops only once the cancel flag is
					// seen.
					if(leftSeconds > 0) {
						EventsHandler.trayClient(type, null, message);
					}
					leftSeconds -= _eventConfig.getIntervalTime();
				
				} else {
					warningTimer.cancel();
				}
			}
		}, delayWarningTime, warningPeriod);
	}

	public boolean isCancelShutdown() {
		return cancelShutdown;
	}

	/**
	 * Forwarding lets a cancel reach the per-computer shutdown that already started after the
	 * delay.
	 */
	public void setCancelShutdown(boolean cancelShutdown) {
		this.cancelShutdown = cancelShutdown;
		if (shutdown != null) {
			shutdown.setCancelShutdown(cancelShutdown);
		}
	}

}

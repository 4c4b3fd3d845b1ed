package cn.com.sellato.utilities;

import cn.com.sellato.data.bean.DeviceBean;
import cn.com.sellato.data.dao.DeviceDao;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.monitor.MonitorProcessor;
import cn.com.sellato.work.UpsScheduler;

import java.io.IOException;

/**
 * Asks the device's monitor processor to switch the UPS output off after delayTime. Event 6003 is
 * raised only when the reply is "(ACK", compared case-insensitively.
 */
public class UpsShutdownUtil extends Thread {
	
	private int deviceId;
	private boolean cancelShutdown = false;
	private int delayTime = 0;
	
	DeviceDao dao = null;

	public UpsShutdownUtil(int delayTime, int deviceId) {
		setDeviceId(deviceId);
		this.delayTime = delayTime;
	}

	public void setCancelShutdown(boolean cancelShutdown) {
		this.cancelShutdown = cancelShutdown;
	}

	public boolean isCancelShutdown() {
		return cancelShutdown;
	}
	
	public void run() {
		MonitorProcessor processerCancel = null;
		// Cancellation is checked once, when the thread starts; a cancel set later does not affect
		// the command already sent.
		if (!isCancelShutdown()) {
			DeviceDao dao = new DeviceDao();
			DeviceBean bean = dao.selectDeviceByNo(getDeviceId());
			MonitorProcessor processer = UpsScheduler.getProcesser(bean.getPortName());
			// With no processor registered for the device's port, nothing is sent.
			if (processer != null) {
				try {
					processerCancel = processer;
					String ackeString = processer.offSwitchCtrl(delayTime);
					if ("(ACK".equalsIgnoreCase(ackeString)) {
						EventsHandler.handleEvent(processer.getDeviceF_recno(), "6003", false, false);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			if (processerCancel != null) {
				try {
					processerCancel.cancelSwitchCtrl();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			System.out.println("UPS关机线程被取消...");
		}
	}

	public void setDelayTime(int delayTime) {
		this.delayTime = delayTime;
	}

	public int getDelayTime() {
		return delayTime;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public int getDeviceId() {
		return deviceId;
	}
}

/*
 * Waits a delay in minutes and then asks the monitor processor attached to the device's port to
 * switch the device off. When the reply is an acknowledgement, it raises event "6003" for that
 * device through EventsHandler. setCancelShutdown(true) during the wait stops it before any
 * command is sent.
 */
package cn.com.sellato.utilities;

import cn.com.sellato.data.bean.DeviceBean;
import cn.com.sellato.data.dao.DeviceDao;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.monitor.MonitorProcessor;
import cn.com.sellato.work.UpsScheduler;

import java.io.IOException;

/**
 * UPS关机
 * 
 */
public class UpsShutdownUtil extends Thread {
	
	private int deviceId;

	private boolean cancelShutdown = false;

	private int delayTime = 0;

	public UpsShutdownUtil(int delayTime,int deviceId) {
		this.setDeviceId(deviceId);
		this.delayTime = delayTime;
	}

	public void setCancelShutdown(boolean cancelShutdown) {
		this.cancelShutdown = cancelShutdown;
	}

	public boolean isCancelShutdown() {
		return cancelShutdown;
	}

	@Override
	public void run() {
		// getDelayTime is read on each iteration, so setDelayTime called after start changes how
		// long the wait lasts; each step sleeps one second.
		for (int number = 0; number < getDelayTime() * 60; number++) {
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

			DeviceDao dao = new DeviceDao();
			DeviceBean bean = dao.selectDeviceByNo(getDeviceId());
			// With no processor registered for the device's port, nothing is sent and no event is
			// raised.
			MonitorProcessor processer = UpsScheduler.getProcesser(bean.getPortName());
			if (processer != null) {
				try {
					String returnData = processer.offSwitchCtrlOntime();
					// Only a reply equal to "(ACK", ignoring case, raises the event; any other
					// reply or an IOException leaves it unreported.
					if ("(ACK".equalsIgnoreCase(returnData)) {
						EventsHandler.handleEvent(processer.getDeviceF_recno(), "6003", false,
								false);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} else {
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

package cn.com.sellato.utilities;

import cn.com.sellato.data.bean.ComputerConfig;
import cn.com.sellato.data.bean.EletricEvent;

import java.util.ArrayList;
import java.util.List;

/** Shuts the computers of an event down, each in its own ShutdownItemThread. */
public class ShutdownThread extends Thread {
	private final List<ShutdownItemThread> items = new ArrayList<ShutdownItemThread>();

	public ShutdownThread(List<ComputerConfig> computers, EletricEvent eventConfig) {
		for (ComputerConfig computer : computers) {
			items.add(new ShutdownItemThread(computer, eventConfig));
		}
	}

	@Override
	public void run() {
		for (ShutdownItemThread item : items) {
			item.start();
		}
	}

	/** Forwarded to every computer's thread: those still waiting send nothing. */
	public void setCancelShutdown(boolean cancelShutdown) {
		for (ShutdownItemThread item : items) {
			item.setCancelShutdown(cancelShutdown);
		}
	}
}

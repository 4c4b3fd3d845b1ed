package cn.com.sellato.monitor;

import cn.com.sellato.communicate.CommunicateHandlerInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The registered protocol / handler / processor triples, in registration order: the first one
 * whose handler class and protocol fit a device builds its processor.
 */
public class MonitorAdpater {
	private final List<ProtocolItem> items = new ArrayList<ProtocolItem>();

	public void registerMonitor(Class protocolClass, Class handlerClass, Class processorClass) {
		items.add(new ProtocolItem(protocolClass, handlerClass, processorClass));
	}

	/** The processor of the first registration the device on the handler matches, or null. */
	public MonitorProcessor getMonitorProcesser(CommunicateHandlerInterface handler) {
		for (ProtocolItem item : items) {
			MonitorProcessor processor = item.getMatchProcess(handler);
			if (processor != null) {
				return processor;
			}
		}
		return null;
	}
}

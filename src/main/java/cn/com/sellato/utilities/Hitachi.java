package cn.com.sellato.utilities;

import cn.com.sellato.configure.SystemEnv;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server's state attributes (e.g. "Event6"): the server puts them into {@link #attributeMap};
 * while the server runs this thread writes each new or changed one to the record of
 * {@link Numeric}, once a second.
 */
public class Hitachi implements Runnable {
	public static final Map<String, String> attributeMap = new ConcurrentHashMap<String, String>();

	@Override
	public void run() {
		Map<String, String> written = new HashMap<String, String>();
		while (!SystemEnv.stopping) {
			for (Map.Entry<String, String> entry : attributeMap.entrySet()) {
				if (!entry.getValue().equals(written.put(entry.getKey(), entry.getValue()))) {
					Numeric.white("  |  " + entry.getKey() + "=" + entry.getValue());
				}
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}

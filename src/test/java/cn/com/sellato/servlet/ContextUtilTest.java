/*
 * Checks that the web-side MonitorService client finds the RMI monitor service only when a call
 * needs it. With nothing bound yet, a call throws RemoteException and the exception count rises.
 * Once a proxy is bound as monitor on port 51099, calls succeed and the count reads 0. After the
 * first proxy is unexported and a second is bound, the next call reaches the second.
 */
package cn.com.sellato.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.sellato.data.bean.MonitorData;
import cn.com.sellato.rmiInterface.MonitorServiceInterface;
import cn.com.sellato.webservice.MonitorService;

import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import org.junit.jupiter.api.Test;

/** The web side finds the monitor's RMI service whenever it is bound, also after a re-bind. */
class ContextUtilTest {

	/** A monitor service whose MonitorData carries the given port name, bound as "monitor". */
	private static MonitorServiceInterface bind(Registry registry, String name) throws Exception {
		// The proxy answers every method with a new MonitorData carrying the given name, so the
		// port name shows which bound object answered.
		MonitorServiceInterface service = (MonitorServiceInterface) Proxy.newProxyInstance(ContextUtilTest.class.getClassLoader(),
				new Class<?>[] { MonitorServiceInterface.class }, (p, m, a) -> {
					MonitorData data = new MonitorData();
					data.setPortName(name);
					return data;
				});
		registry.rebind("monitor", UnicastRemoteObject.exportObject(service, 0));
		return service;
	}

	@Test
	void servicesAreLookedUpWhenNeededAndAgainAfterARebind() throws Exception {
		MonitorService client = new MonitorService();
		assertThrows(RemoteException.class, () -> client.getMonitorData(""));
		assertTrue(MonitorService.getExceptionCount() > 0);

		// The registry is created only after the failing call, so that first call finds none.
		Registry registry = LocateRegistry.createRegistry(51099);
		try {
			MonitorServiceInterface first = bind(registry, "first");
			assertEquals("first", client.getMonitorData("").getPortName());
			assertEquals(0, MonitorService.getExceptionCount());

			UnicastRemoteObject.unexportObject(first, true);
			MonitorServiceInterface second = bind(registry, "second");
			assertEquals("second", client.getMonitorData("").getPortName());
			UnicastRemoteObject.unexportObject(second, true);
		} finally {
			// Runs in finally so port 51099 is released even if an assertion fails.
			UnicastRemoteObject.unexportObject(registry, true);
		}
	}
}

package cn.com.sellato.servlet;

import cn.com.sellato.rmiInterface.ConfigServiceInterface;
import cn.com.sellato.rmiInterface.ControlServiceInterface;
import cn.com.sellato.rmiInterface.GlobalServiceInterface;
import cn.com.sellato.rmiInterface.HistoryServiceInterface;
import cn.com.sellato.rmiInterface.MonitorServiceInterface;
import cn.com.sellato.rmiInterface.SearchServiceInterface;
import cn.com.sellato.rmiInterface.SystemServiceInterface;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.ConnectException;
import java.rmi.Naming;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;

/**
 * Finds the monitor's RMI services (rmi://localhost:51099/<name>, bound by StartMain) for the
 * web clients. A getter never throws and never returns null: it hands out a proxy that looks the
 * name up at its first call, and again when the stub it holds is gone (the monitor restarted or
 * re-bound its services). A failed lookup reaches the caller as a RemoteException.
 */
public class ContextUtil {

	private static final String RMI_URL = "rmi://localhost:51099/";

	public static ConfigServiceInterface getConfigRMI() {
		return locate("config", ConfigServiceInterface.class);
	}

	public static ControlServiceInterface getControlRMI() {
		return locate("control", ControlServiceInterface.class);
	}

	public static GlobalServiceInterface getGlobalRMI() {
		return locate("global", GlobalServiceInterface.class);
	}

	public static HistoryServiceInterface getHistoryRMI() {
		return locate("history", HistoryServiceInterface.class);
	}

	public static MonitorServiceInterface getMonitorRMI() {
		return locate("monitor", MonitorServiceInterface.class);
	}

	public static SearchServiceInterface getSearchRMI() {
		return locate("search", SearchServiceInterface.class);
	}

	public static SystemServiceInterface getSystemRMI() {
		return locate("system", SystemServiceInterface.class);
	}

	/**
	 * Folder of a named place of the web app; "pdfPath" is the folder of the per-session PDF
	 * files, <java.io.tmpdir>/pdf.
	 */
	public static String getSystemPath(String key) {
		return System.getProperty("java.io.tmpdir") + File.separator + "pdf";
	}

	private static <T> T locate(String name, Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new Locator(name)));
	}

	private static class Locator implements InvocationHandler {
		private final String name;
		private volatile Object stub;

		Locator(String name) {
			this.name = name;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			if (method.getDeclaringClass() == Object.class) {
				return method.invoke(this, args);
			}
			for (int attempt = 0;; attempt++) {
				Object target = stub;
				try {
					if (target == null) {
						target = Naming.lookup(RMI_URL + name);
						stub = target;
					}
					return method.invoke(target, args);
				} catch (InvocationTargetException e) {
					Throwable cause = e.getCause();
					// the call never reached a live object: look the name up once more
					if (attempt == 0 && (cause instanceof NoSuchObjectException || cause instanceof ConnectException)) {
						stub = null;
						continue;
					}
					throw cause;
				} catch (RemoteException e) {
					throw e;
				} catch (Exception e) {
					throw new RemoteException("no RMI service " + RMI_URL + name, e);
				}
			}
		}
	}
}

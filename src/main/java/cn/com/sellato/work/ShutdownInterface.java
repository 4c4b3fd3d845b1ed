package cn.com.sellato.work;

/** Shuts this computer down or suspends it. */
public interface ShutdownInterface {

	void shutdownOS();

	void suspendOS();
}

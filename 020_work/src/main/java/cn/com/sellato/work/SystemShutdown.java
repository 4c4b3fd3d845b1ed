/*
 * Holds a pluggable ShutdownInterface and uses it to shut down or suspend the operating system for
 * a device. Calls to shutdown are throttled to one per minute. Each accepted call logs an event,
 * pauses five seconds, and then calls the OS action. cancelShutdown aborts a pending shutdown, and
 * only does so on Windows.
 */
package cn.com.sellato.work;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.exception.EventsHandler;

import java.io.IOException;

import org.apache.log4j.Logger;

public class SystemShutdown {
    private static final Logger logger = Logger.getLogger(SystemShutdown.class);
    private static long lastExcuteTime;
    /**
     * Stays null until setShutdownObj is called, and while it is null no OS action or event
     * happens.
     */
    private static ShutdownInterface _shutdownObj = null;

    public static void setShutdownObj(ShutdownInterface shutdownObj) {
        _shutdownObj = shutdownObj;
    }

    public static ShutdownInterface getShutdownObj() {
        return _shutdownObj;
    }

    public static void shutdown(int deviceId, boolean isShutdownMode) {
        // lastExcuteTime starts at 0, so the first call always passes. A call at 100000 ms after
        // one at 50000 ms is ignored, because 50000 is not more than 60000.
        if (System.currentTimeMillis() - lastExcuteTime > 60000L) {
            if (_shutdownObj != null) {
                // The timestamp is only updated when a handler exists.
                lastExcuteTime = System.currentTimeMillis();
                if (isShutdownMode) {
                    EventsHandler.handleEvent(deviceId, "7001", MyConstants.IS_OS_MAC, false);

                    try {
                        Thread.sleep(5000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    _shutdownObj.shutdownOS();
                } else {
                    EventsHandler.handleEvent(deviceId, "7002", MyConstants.IS_OS_MAC, false);

                    try {
                        Thread.sleep(5000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    _shutdownObj.suspendOS();
                }
            }

            // Runs whenever the one-minute window has passed, even when no handler is set.
            CommConnector.getInstance().closeAllProcessers();
        }

    }

    public static void cancelShutdown() {
	if (MyConstants.IS_OS_WINDOWS) {
	    try {
		// Passes shutdown -a through cmd, which aborts a pending Windows shutdown.
		Runtime.getRuntime().exec("cmd start " + "call shutdown -a");
	    } catch (IOException ex) {
		System.out.println("执行失败");
		return;
	    }
	} else if (MyConstants.IS_OS_LINUX) {
	    
	} else {
	    
	}

    }

    public static void main(String[] args) {
        System.out.println(MyConstants.IS_OS_WINDOWS);
    }
}

package cn.com.sellato.servlet;

import cn.com.selberel.socket.DatagramServer;

import java.io.IOException;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * While the web app runs it answers the monitor's link check (tomcat.Cmd): "VP_LINK" on UDP
 * localhost:51223 gets "tomcatOK".
 */
public class ServerLink implements ServletContextListener, Runnable {

	private DatagramServer server;

	@Override
	public void contextInitialized(ServletContextEvent event) {
		try {
			server = new DatagramServer("localhost", 51223);
			Thread thread = new Thread(this, "ServerLink");
			thread.setDaemon(true);
			thread.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		try {
			while (true) {
				if ("VP_LINK".equals(server.receive().trim())) {
					server.response("tomcatOK");
				}
			}
		} catch (IOException e) {
			// closed when the web app stops
		}
	}

	@Override
	public void contextDestroyed(ServletContextEvent event) {
		if (server != null) {
			server.close();
		}
	}
}

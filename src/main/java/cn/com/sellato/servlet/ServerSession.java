/*
 * Listens to the HTTP session life cycle: each new session gets a short idle timeout, and when a
 * session ends after enough idle time, the two PDF files named after its id are deleted.
 */
package cn.com.sellato.servlet;

import java.io.File;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * session监听，当session销毁时，进行pdf文件删除操作
 * 
 *
 */
public class ServerSession implements HttpSessionListener {

	/**
	 * session创建
	 */
	@Override
	public void sessionCreated(HttpSessionEvent event) {
		HttpSession session = event.getSession();
		// After 20 seconds of inactivity the container ends the session, which then leads to
		// sessionDestroyed.
		session.setMaxInactiveInterval(20);
	}

	/**
	 * session销毁
	 */
	@Override
	public void sessionDestroyed(HttpSessionEvent event) {

		HttpSession session = event.getSession();
		if (session != null) {
			long time = System.currentTimeMillis()
					- session.getLastAccessedTime();
			// Only sessions idle for more than 15 seconds lose their files; e.g. a session last
			// used 18 seconds ago is cleaned up, while one destroyed 5 seconds after its last use
			// is not.
			if (time > 15 * 1000) {
				removePdf(event.getSession().getId());
			}
		}
	}

	public void removePdf(String sessionId) {
		try {
			// The files are looked up as <sessionId>-data.pdf and <sessionId>-event.pdf in the
			// directory ContextUtil returns for pdfPath; a missing file is skipped, and any
			// exception is printed instead of thrown.
			String path = ContextUtil.getSystemPath("pdfPath") + File.separator;
			File datafile = new File(path + sessionId + "-data.pdf");
			if (datafile.exists()) {
				datafile.delete();
			}

			File eventfile = new File(path + sessionId + "-event.pdf");
			if (eventfile.exists()) {
				eventfile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

package cn.com.sellato.tomcat;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a process's output stream to its end and throws it away, so that the process never blocks
 * on a full pipe.
 */
public class StreamClear extends Thread {
	private final InputStream in;

	public StreamClear(InputStream in) {
		this.in = in;
	}

	@Override
	public void run() {
		byte[] buf = new byte[4096];
		try {
			while (in.read(buf) != -1) {
			}
		} catch (IOException e) {
			// the process is gone
		}
	}
}

package cn.com.sellato.tomcat;

import java.io.IOException;
import java.io.InputStream;

/** Reads a started program's output stream to its end, so the program never blocks on it. */
public class StreamClear extends Thread {
	private final InputStream in;

	public StreamClear(InputStream in) {
		this.in = in;
	}

	@Override
	public void run() {
		byte[] buf = new byte[1024];
		try {
			while (in.read(buf) >= 0) {
				// discarded
			}
		} catch (IOException e) {
			// the program ended
		}
	}
}

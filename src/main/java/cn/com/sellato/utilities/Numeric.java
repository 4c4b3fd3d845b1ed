package cn.com.sellato.utilities;

import cn.com.selberel.util.DateUtils;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

/**
 * Record of the server's state changes: each call adds one timestamped line to log/numeric.log.
 */
public class Numeric {
	public static synchronized void white(String text) {
		File file = new File(System.getProperty("user.dir"), "log" + File.separator + "numeric.log");
		file.getParentFile().mkdirs();
		try (FileWriter out = new FileWriter(file, true)) {
			out.write(DateUtils.getFormatTimestamp(new Date()) + text + System.lineSeparator());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

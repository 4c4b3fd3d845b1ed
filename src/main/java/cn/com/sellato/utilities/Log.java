/*
 * Appends timestamped lines to one file per level in the log folder under the working directory,
 * opening and closing the file on every call. info, warn, error and debug call toString on their
 * argument and pass the result to write. write tags the line with the caller's class and line and
 * echoes it to standard output.
 */
package cn.com.sellato.utilities;

import cn.com.sellato.utilities.Config;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志记录工具
 */
public class Log {

	/**
	 * 日志等级
	 */
	public enum Level {
		/**
		 * The numbers order severities from TRACE 0 to ERROR 40. write picks the file from the
		 * lowercase name, so WARN goes to log/warn.log.
		 */
		ERROR(40, "ERROR"), WARN(30, "WARN"), INFO(20, "INFO"), DEBUG(10, "DEBUG"), TRACE(0, "TRACE");
		private int levelInt;
		private String levelStr;

		private Level(int levelInt, String levelStr) {
			this.levelInt = levelInt;
			this.levelStr = levelStr;
		}

		public int toInt() {
			return levelInt;
		}

		@Override
		public String toString() {
			return levelStr;
		}
	}

	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");

	private static final Log log = new Log();

	private static String getLineInfo() {
		// Index 3 skips getLineInfo, write and the public level method, landing on their caller.
		// Reaching write by any other path would report the wrong frame.
		StackTraceElement ste = new Throwable().getStackTrace()[3];
		return MessageFormat.format("[{0}:{1}]", ste.getClassName(), ste.getLineNumber());
	}

	public static void main(String[] args) {
		log.error("-----test--");
	}

	/**
	 * 开始写日志
	 * 
	 * @param logLevel 错误等级
	 * @param content  写入日志内容
	 */
	private void write(Level logLevel, String content) {
		boolean isContinue = true;
		try {

			if ("true".equals(Config.getString("LogNeed"))) {
				isContinue=true;
			}else {
				isContinue=false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		isContinue=true;
		// 判断是否记录日志
		if (!isContinue) {
			return;
		}
		FileOutputStream out = null;
		BufferedOutputStream buffer = null;
		try {
			java.util.Date currentDate = new java.util.Date();
			String logRoot = System.getProperty("user.dir");
			// With an empty working directory the path becomes /log/..., rooted at the filesystem
			// root.
			if (logRoot == null || logRoot.isEmpty()) {
				logRoot = "";
			}
			String fileName = logRoot + "/log/" + logLevel.toString().toLowerCase() + ".log";

			File file = new File(fileName);
			// createNewFile does not create the log folder; if the folder is missing, an
			// IOException is thrown and only printed by the catch below.
			if (!file.exists()) {
				file.createNewFile();
			}
			out = new FileOutputStream(fileName, true); // 追加方式用true
			buffer = new BufferedOutputStream(out);
			String msg = MessageFormat.format("{0} {1} {2} - {3}\r\n", df.format(currentDate), logLevel.toString(),
					getLineInfo(), content);

			buffer.write(msg.getBytes("utf-8"));
			System.out.println("--Msg:" + msg);
			buffer.flush();
			buffer.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				buffer.close();
				out.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * A null content throws NullPointerException here, before anything is written.
	 */
	public void info(Object content) {

		write(Level.INFO, content.toString());
	}

	public void warn(Object content) {

		write(Level.WARN, content.toString());
	}

	public void error(Object content) {

		write(Level.ERROR, content.toString());
	}

	public void debug(Object content) {

		write(Level.DEBUG, content.toString());
	}

}

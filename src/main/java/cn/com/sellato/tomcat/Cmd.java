/*
 * Controls a Tomcat instance under the working directory, either as the Windows service upsTomcat
 * through sc commands or through the bundled startup and shutdown scripts for Windows, Linux and
 * macOS. Service calls go through parsingbuffer. It runs the command, sends stderr to a separate
 * thread and hands stdout to parsing, which turns the first STATE, installed or 1060 line into an
 * int constant. It returns -1 if the command could not run. Script calls go through execnoreturn,
 * which waits for its stream threads and discards the output. The in-app status checks ask a local
 * UDP listener instead of running a process.
 */
package cn.com.sellato.tomcat;

import cn.com.selberel.socket.SystemTrayUDPClient;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.utilities.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Cmd {
	private final static Log logger = new Log();
	/**
	 * Every path below is built from the JVM working directory when the class loads, so the tomcat
	 * folder must sit under the directory the program was started from.
	 */
	private final static String DIR = System.getProperty("user.dir");
	private final static String TOMCATFILE = DIR + "\\tomcat\\bin\\service.bat";
	/**
	 * The three sc commands address the service upsTomcat, the same name registerService installs
	 * under.
	 */
	private final static String STARTTOMCAT = "sc start upsTomcat";
	private final static String STOPTOMCAT = "sc stop upsTomcat";
	private final static String QUERYSERVER = "sc query upsTomcat";
	private final static String STARTTOMCATINAPP = "\"" + DIR
			+ "\\tomcat\\bin\\startup.bat" + "\"";
	private final static String STOPTOMCATINAPP = "\"" + DIR
			+ "\\tomcat\\bin\\shutdown.bat" + "\"";

	private final static String LINUX_STARTTOMCAT = DIR
			+ "/tomcat/bin/start.sh";
	private final static String LINUX_STOPTOMCAT = DIR + "/tomcat/bin/stop.sh";
	private final static String MAC_STARTTOMCAT = DIR
			+ "/tomcat/bin/startup.sh";
	private final static String MAC_STOPTOMCAT = DIR + "/tomcat/bin/shutdown.sh";

	/**
	 * Status codes produced by parsing and the UDP checks. A result of -1 from parsingbuffer means
	 * the command failed; from registerService it also means the service already existed.
	 */
	public static final int RUNNING = 4;
	public static final int STOP_PENDING = 3;
	public static final int START_PENDING = 2;
	public static final int STOPPED = 1;
	public static final int NOTEXIST = 0x424;
	public static final int INSTALLED = 0x1388;

	/**
	 * Returns the state parsed from the sc output, 0 if no line matched, or -1 if the command
	 * could not run.
	 */
	public static int startserver() {
		return parsingbuffer(STARTTOMCAT);

	}

	/**
	 * Failures are only printed, so the caller learns nothing about success and must check status
	 * separately.
	 */
	public static void startserverinapp() {
		try {
			execnoreturn(STARTTOMCATINAPP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Linux系统启动Tomcat
	public static void startTomcatServerLinux() {
		try {
			execnoreturn(LINUX_STARTTOMCAT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// mac系统启动Tomcat
	public static void startTomcatServerMac() {
		try {
			execnoreturn(MAC_STARTTOMCAT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int stopserver() {
		return parsingbuffer(STOPTOMCAT);

	}

	public static void stopserverinapp() {
		try {
			execnoreturn(STOPTOMCATINAPP);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Linux系统停止Tomcat
	public static void stopTomcatServerLinux() {
		try {
			execnoreturn(LINUX_STOPTOMCAT);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// mac系统停止Tomcat
	public static void stopTomcatServerMac() {
		try {
			execnoreturn(MAC_STOPTOMCAT);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Installs only when sc query reports NOTEXIST; otherwise it returns -1 without running
	 * anything. Output containing the word installed is reported as INSTALLED.
	 */
	public static int registerService() {
		String command = "\"" + TOMCATFILE + "\"" + " install " + "upsTomcat"
				+ " & exit";
		if (serverstatus() == NOTEXIST) {
			return parsingbuffer(command);
		} else {
			return -1;
		}

	}

	public static int serverstatus() {
		return parsingbuffer(QUERYSERVER);

	}

	/**
	 * Sends VP_LINK to localhost port 51223 and maps only the exact reply tomcatOK to RUNNING. Any
	 * exception, including failure to create the client, leaves STOPPED.
	 */
	public static int serverstatusinapprun() {
		int result = STOPPED;
		SystemTrayUDPClient udp = null;
		try {
			udp = new SystemTrayUDPClient("localhost", 51223);

			udp.send("VP_LINK".getBytes("UTF-8"));

			String str = udp.receiveString();
			if ("tomcatOK".equals(str)) {
				result = RUNNING;
			} else {
				result = STOPPED;
			}
		} catch (Exception e) {
		} finally {
			if (udp != null) {
				udp.close();
			}
		}
		return result;
	}

	/**
	 * Same exchange and result mapping as serverstatusinapprun.
	 */
	public static int serverstatusinappstop() {
		int result = STOPPED;
		SystemTrayUDPClient udp = null;
		try {
			udp = new SystemTrayUDPClient("localhost", 51223);

			udp.send("VP_LINK".getBytes("UTF-8"));

			String str = udp.receiveString();
			if ("tomcatOK".equals(str)) {
				result = RUNNING;
			} else {
				result = STOPPED;
			}
		} catch (Exception e) {
		} finally {
			if (udp != null) {
				udp.close();
			}
		}
		return result;
	}

	/**
	 * Starts a StreamClear thread on stderr and one on stdout before joining either, so the call
	 * returns only after both threads end. If exec fails, process stays null, the resulting
	 * exception is printed, and destroy is skipped.
	 */
	public static void execnoreturn(String str) {
		Process process = null;
		try {
			process = execProcess(str);

			final StreamClear errorGobbler = new StreamClear(
					process.getErrorStream());
			errorGobbler.start();
			final StreamClear buffReader = new StreamClear(
					process.getInputStream());
			buffReader.start();
			errorGobbler.join();
			buffReader.join();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
	}

	private static int parsingbuffer(String str) {
		try {
			// If exec failed, execProcess returned null, so the next line throws and the outer
			// catch returns -1.
			Process process = execProcess(str);
			// Only stdout is read on this thread, so stderr gets its own thread; that thread is
			// not joined.
			final StreamClear errorGobbler = new StreamClear(
					process.getErrorStream());
			errorGobbler.start();
			try (BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(process.getInputStream()));) {
				return parsing(bufferedReader);
			} finally {
				process.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Returns RUNNING on the first line holding both the OS listen keyword and the port text,
	 * otherwise STOPPED. The port test is a plain substring match, so strport 8080 also matches a
	 * line with 18080.
	 */
	protected static int parsinginapp(BufferedReader bufferedReader,
			String strport) {
		String readline = null;
		int results = STOPPED;
		try {
			while ((readline = bufferedReader.readLine()) != null) {
				String str = "LISTENING";
				if (MyConstants.IS_OS_WINDOWS) {
					str = "LISTENING";
				} else {
					str = "LISTEN";
				}
				if (readline.indexOf(str) != -1
						&& readline.indexOf(strport) != -1) {
					results = RUNNING;
					break;
				}
			}
			// 读完剩余输出
			while ((readline = bufferedReader.readLine()) != null) {
			}
			return results;
		} catch (Exception e) {
			e.printStackTrace();
			return results;
		} finally {
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns null instead of throwing when the command cannot start; callers rely on their own
	 * catch blocks to handle the null.
	 */
	private static Process execProcess(String str) {
		Process process = null;
		try {
			// Runtime.exec(String) splits the text on whitespace and runs it without a shell.
			process = Runtime.getRuntime().exec(str);
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
		return process;
	}

	// 以第一条匹配的行确定服务状态
	private static int parsing(BufferedReader bufferedReader) {
		String readline = null;
		// 0 is returned when no line matches; no named constant has that value.
		int result = 0;
		try {
			while ((readline = bufferedReader.readLine()) != null) {
				// RUNNING is tested first and STOP_PENDING before STOPPED; e.g. a line with STATE
				// and STOPPED gives 1. A STATE line with none of the words still ends the scan,
				// with 0.
				if (readline.indexOf("STATE") != -1) {
					if (readline.indexOf("RUNNING") != -1) {
						result = RUNNING;
					} else if (readline.indexOf("STOP_PENDING") != -1) {
						result = STOP_PENDING;
					} else if (readline.indexOf("START_PENDING") != -1) {
						result = START_PENDING;
					} else if (readline.indexOf("STOPPED") != -1) {
						result = STOPPED;
					}
				} else if (readline.indexOf("installed") != -1) {
					result = INSTALLED;
				} else if (readline.indexOf("1060") != -1) {
					result = NOTEXIST;
				} else {
					// Lines matching nothing are skipped; the first match reaches break, so later
					// lines never change the result.
					continue;
				}
				break;
			}
			// 读完剩余输出
			while ((readline = bufferedReader.readLine()) != null) {
			}
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			return result;
		} finally {
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Pings last octets 1 to 253 one after another, each call blocking until its stream threads
	 * finish.
	 */
	public static void main(String[] args) {
		try {
			for (int i = 1; i < 254; i++) {

				execnoreturn("ping 192.168.107." + i);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}

package console;

/**
 * Where the tray finds the monitor's web pages.
 */
public class SystemEnv {
	/** The web UI on this computer: the Tomcat started by the monitor, on Tomcat's HTTP port. */
	public static String getLocalURL() {
		return "http://localhost:8080/";
	}
}

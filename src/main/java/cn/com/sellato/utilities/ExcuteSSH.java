package cn.com.sellato.utilities;

import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.OutputStream;

import org.apache.log4j.Logger;

/** Runs commands on a remote host over SSH, logged in with a user name and password. */
public class ExcuteSSH {
	private static final Logger logger = Logger.getLogger(ExcuteSSH.class);
	private final String ip;
	private final int port;
	private final String user;
	private final String password;

	public ExcuteSSH(String ip, int port, String user, String password) {
		this.ip = ip;
		this.port = port;
		this.user = user;
		this.password = password;
	}

	/**
	 * Types the lines into a login shell one after another, so a line after "sudo ..." answers
	 * sudo's password prompt. A failure is logged.
	 */
	public void executeCommands(String[] commands) {
		Session session = null;
		try {
			session = new JSch().getSession(user, ip, port);
			session.setPassword(password);
			// the hosts are the ones the user entered; their keys are not known beforehand
			session.setConfig("StrictHostKeyChecking", "no");
			session.connect(10000);
			ChannelShell shell = (ChannelShell) session.openChannel("shell");
			OutputStream in = shell.getOutputStream();
			shell.connect(10000);
			for (String command : commands) {
				in.write((command + "\n").getBytes());
				in.flush();
				Thread.sleep(1000);
			}
			shell.disconnect();
		} catch (Exception e) {
			logger.error("SSH " + ip + ": " + e.getMessage());
		} finally {
			if (session != null) {
				session.disconnect();
			}
		}
	}
}

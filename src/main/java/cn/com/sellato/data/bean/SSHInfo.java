/*
 * Bean naming one remote computer with its user and password. sshMode false, the default, selects
 * the shutdown agent, and true selects SSH. The strings are null until set.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * A remote computer shut down over SSH (sshMode) or the shutdown agent.
 */
public class SSHInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ip;
	private String user;
	/**
	 * The password is a plain String and is included when the object is serialized.
	 */
	private String password;
	private boolean sshMode;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isSshMode() {
		return sshMode;
	}

	public void setSshMode(boolean sshMode) {
		this.sshMode = sshMode;
	}
}
